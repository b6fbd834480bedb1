/*
 * Maps a login reply: a message, a result code, and Data holding a signature and a numeric user
 * id.
 */
package cn.miteren.bean;

/**
 * 腾讯账号登陆
 */
public class TecentAlreadLoginBean {


    public String Message;
    public int ResultCode;
    public TecentAlreadData Data;

    public class TecentAlreadData
    {
        public String Signature;
        public int UserID;
    }
}
