/*
 * Holds a Boolean result that may be null, a message and an int result code.
 */
package cn.miteren.bean;


public class FrequencyPurchaseReturnBean {


    public Boolean Data;
    public String Message;
    public int ResultCode;

}
