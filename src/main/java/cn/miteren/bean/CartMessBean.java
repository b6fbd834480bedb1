/*
 * Response with a result code, a message, string data, a count and a state.
 */
package cn.miteren.bean;

public class CartMessBean {

    public int ResultCode;
    public String Message;
    public String Data;
    public int Count;
    public int State;
}
