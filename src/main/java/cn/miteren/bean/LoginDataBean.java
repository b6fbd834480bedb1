/*
 * Holds a login reply with a string Data, a Token, a State and an IsVisitor flag.
 */
package cn.miteren.bean;

public class LoginDataBean {
    public String Data;
    public boolean IsVisitor;
    public String Message;
    public int State;
    public String Token;



}
