/*
 * Response with a result code, a message and a boxed Boolean Data that may be null.
 */
package cn.miteren.bean;

public class ApproveResultBean {

    public int ResultCode;
    public String Message;
    public Boolean Data;
}
