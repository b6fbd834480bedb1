/*
 * Response carrying a state, a message, string data, a money amount, a token, a relogin flag and a
 * result code.
 */
package cn.miteren.bean;

public class AppointmentInfo {

    public int State;
    public String Message;
    public String Data;
    public double Money;
    public String Token;

    public boolean IsReLogin;

    public int ResultCode;
}
