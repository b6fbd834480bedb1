/*
 * Holds a live question reply whose Data reuses GetExeciseAllTest.Data.
 */
package cn.miteren.bean;

public class LivingQuestionDataBean {
    public GetExeciseAllTest.Data Data;
    public String Message;
    public int ResultCode;
}
