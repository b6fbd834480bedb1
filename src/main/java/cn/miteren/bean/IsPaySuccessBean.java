/*
 * Holds the payment confirmation reply: State and Message plus a list of orders. Each order has
 * its number, time and total Money, and an OPList of products with current and list prices.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 确认支付成功
 */
public class IsPaySuccessBean {
    public List<Data> Data;
    public String Message;
    public int State;

    public class Data {
        public String OrderNumber;
        public String CreateTime;
        public Double Money;
        public List<OPList> OPList;

        public class OPList {
            public String Title;
            public String ProductId;
            public String Img;
            public Double currentPrice;
            public Double ProductPrice;
        }
    }
}
