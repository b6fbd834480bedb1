/*
 * Purchase response: result code, message, and order number, creation time, and needed and held
 * money as boxed Doubles.
 */
package cn.miteren.bean;

public class BuyProductsBean {

    public int ResultCode;
    public String Message;
    public Data Data;

    public class Data {
        public String OrderNumber;
        public String CreateTime;
        public Double NeedMoney;
        public Double Hasmoney;
    }
}
