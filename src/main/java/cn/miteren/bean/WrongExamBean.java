package cn.miteren.bean;

/**
 * The body sent for the wrong-answer book. Data carries its payload as a plain string.
 */
public class WrongExamBean {
    public String Token;     // token  错题本    密钥  Token
    public String Data;
    public String SystemCode;
}
