/*
 * Wraps a single question ID in a static nested Data holder.
 */
package cn.miteren.bean;

public class LivingQuestion {

    public Data Data;
    public static class Data{
        public String ID;
    }
}
