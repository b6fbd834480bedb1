/*
 * Holds a mark reply: ResultCode, Message and a Data record with an ID and Username.
 */
package cn.miteren.bean;

public class GetUserMarkBean {
    public Data Data;
    public String Message;
    public int ResultCode;

    public class Data {
        public String ID;
        public String Username;
    }
}
