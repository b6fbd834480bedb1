/*
 * Serializable wrapper that holds a map from integer keys to StudyShortAnswerBean by reference, so
 * the whole map can be passed as one Serializable object.
 */
package cn.miteren.utils;

import cn.miteren.bean.StudyShortAnswerBean;

import java.io.Serializable;
import java.util.Map;

public class AnswerMapHolder implements Serializable {

    private Map<Integer, StudyShortAnswerBean> map;

    public Map<Integer, StudyShortAnswerBean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, StudyShortAnswerBean> map) {
        this.map = map;
    }

}
