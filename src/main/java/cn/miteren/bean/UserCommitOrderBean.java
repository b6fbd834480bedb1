/*
 * Maps the order-confirmation reply: a message, a state code and a list of Data entries. Each Data
 * holds the ordered products, protocol HTML, a consignee address, the available coupons, an
 * express price and an IsHasReal flag. The classes only store values; nothing here computes
 * totals, applies coupons or adds shipping.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 提交订单Bean
 */
public class UserCommitOrderBean {




    /**
     * Message :
     * Data : [{"opList":[{"ProductTitle":"某某考试VIP课程","ProductId":"产品id","ProductImage":"http://xxxx/xxx.jpg","Count":2,"Price":1045.00,"CurrentPrice":1000.00}],"protocolHtml":"<h1>协议html</h1>","cuam":{"Consignee":"姓名","Mobile":"手机","Tel":"座机","Address":"详细地址","Postcode":"邮编","UserName":"用户名"},"vyhList":[{"CanUse":true,"Title":"现金券75元","ExpiresTime":"过期时间","Yhcode":"优惠码","Precondition":"使用条件","YhLimit":10.00,"YhMoney":7.00}],"SysExpressPrice":10,"IsHasReal":true}]
     * State : 200
     */

    public String Message;
    public int State;
    public List<Data> Data;

    public class Data {
        /**
         * opList : [{"ProductTitle":"某某考试VIP课程","ProductId":"产品id","ProductImage":"http://xxxx/xxx.jpg","Count":2,"Price":1045.00,"CurrentPrice":1000.00}]
         * protocolHtml : <h1>协议html</h1>
         * cuam : {"Consignee":"姓名","Mobile":"手机","Tel":"座机","Address":"详细地址","Postcode":"邮编","UserName":"用户名"}
         * vyhList : [{"CanUse":true,"Title":"现金券75元","ExpiresTime":"过期时间","Yhcode":"优惠码","Precondition":"使用条件","YhLimit":10.00,"YhMoney":7.00}]
         * SysExpressPrice : 10
         * IsHasReal : true
         */

        public String protocolHtml;
        public Cuam cuam;
        public double SysExpressPrice;
        /**
         * Primitive boolean, so a missing key reads as false rather than null.
         */
        public boolean IsHasReal;
        public List<OpList> opList;
        public List<VyhList> vyhList;

        /**
         * In the sample, one product has Count 2, Price 1045.00 and CurrentPrice 1000.00. Any line
         * total, such as 2 × 1000.00 = 2000.00, is left to callers.
         */
        public class OpList {
            /**
             * ProductTitle : 某某考试VIP课程
             * ProductId : 产品id
             * ProductImage : http://xxxx/xxx.jpg
             * Count : 2
             * Price : 1045.00
             * CurrentPrice : 1000.00
             */

            public String ProductTitle;
            public String ProductId;
            public String ProductImage;
            public int Count;
            /**
             * Boxed Double, so a missing price stays null, and unboxing it into a double throws
             * NullPointerException.
             */
            public Double Price;
            public Double CurrentPrice;
        }

        public class Cuam {
            /**
             * Consignee : 姓名
             * Mobile : 手机
             * Tel : 座机
             * Address : 详细地址
             * Postcode : 邮编
             * UserName : 用户名
             */

            public String Consignee;
            public String Mobile;
            public String Tel;
            public String Address;
            public String Postcode;
            public String UserName;
        }

        /**
         * CanUse and YhLimit are boxed and can be null, while YhMoney is a primitive double that
         * defaults to 0.0. The sample gives YhLimit 10.00 and YhMoney 7.00.
         */
        public class VyhList {
            /**
             * CanUse : true
             * Title : 现金券75元
             * ExpiresTime : 过期时间
             * Yhcode : 优惠码
             * Precondition : 使用条件
             * YhLimit : 10.00
             * YhMoney : 7.00
             */

            public Boolean CanUse;
            public String Title;
            public String ExpiresTime;
            public String YhNumber;
            public Double YhLimit;
            public double YhMoney;
            public String SysclassNames;
        }
    }
}
