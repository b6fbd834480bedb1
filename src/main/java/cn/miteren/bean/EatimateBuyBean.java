/*
 * Holds a price estimate: current, original and other prices, a product flag and name, a total
 * count, and a Discount with an overall pack discount plus a per-month list. All numeric and flag
 * fields are primitives, so absent values read as 0 or false rather than null.
 */
package cn.miteren.bean;

import java.util.List;

public class EatimateBuyBean {

    public Data Data;
    public String Message;
    public int ResultCode;

    public class Data {
        public double CurrentPrice;
        public Discount Discount;
        public double OriginMoney;
        public double OtherAllPrice;
        public boolean OtherIsProduct;
        public String OtherProductName;
        public int TotalCount;

        public class Discount {
            public double AllPackDiscount;
            public List<MonthDiscountList> MonthDiscountList;

            public class MonthDiscountList {
                public double Discount;
                public int TotalMonth;
            }
        }
    }
}
