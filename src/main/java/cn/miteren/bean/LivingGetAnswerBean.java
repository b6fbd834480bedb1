/*
 * Requests a live answer by ID and StartTime, with SystemCode and Token.
 */
package cn.miteren.bean;

public class LivingGetAnswerBean {

    public LivingGetAnswerData Data;
    public String SystemCode;
    public String Token;

    public static class LivingGetAnswerData {
        public String ID;
        public String StartTime;

    }
}
