/*
 * Response whose Data carries a cart status and an item count.
 */
package cn.miteren.bean;

public class CartStatusBean {

    public int ResultCode;
    public String Message;
    public CartStatusData Data;

    public class CartStatusData {
        public int Status;
        public int Count;
    }
}
