/*
 * Wraps a read-status reply whose inner Data holds a single string, also named Data.
 */
package cn.miteren.bean;

public class IsRead_Bean {

    public IsReadstaData Data;

    public static class IsReadstaData {
        public String Data;
    }
}
