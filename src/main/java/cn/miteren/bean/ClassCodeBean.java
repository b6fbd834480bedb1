/*
 * Response with a state, a message and a string Data.
 */
package cn.miteren.bean;

public class ClassCodeBean {

    public int State;
    public String Message;
    public String Data;
}
