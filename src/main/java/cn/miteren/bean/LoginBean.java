/*
 * Holds the guest login reply: ResultCode, Message and a Data record with the Signature and
 * GuestName.
 */
package cn.miteren.bean;

/**插入游客登入返回实体类
 */
public class LoginBean {
        public String Message;
        public int ResultCode;

        public Data Data;

        public class Data {
                public String Signature;
                public String GuestName;
        }

}
