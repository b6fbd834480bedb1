/*
 * Holds a push reply with a string Data payload, a Message and an int State.
 */
package cn.miteren.bean;

/**
 * 推送Bean
 */
public class JPushBean {

    public String Data;
    public String Message;
    public int State;
}
