/*
 * Serializable wrapper that holds a String-to-String map by reference, so the map can go wherever
 * a single Serializable object is expected.
 */
package cn.miteren.utils;

import java.io.Serializable;
import java.util.Map;

public class StringMapHolder implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
