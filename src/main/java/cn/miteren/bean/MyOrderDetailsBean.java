/*
 * Holds an order detail reply: ResultCode and Message around a Data record. That record has the
 * status, counts, prices, express info, receipt details and delivery address, plus a Products list
 * of the items ordered.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 订单详情
 */
public class MyOrderDetailsBean {


    public Data Data;
    public String Message;
    public  int ResultCode;

    public  class Data{
        public String OrderNumber;
        public String CreateTime;
        public int OrderStatus;
        public int ProductsCount;
        /**
         * Prices are boxed Doubles, so a missing value reads null, not 0.
         */
        public Double ProductsPrice;
        public Double SysExpressPrice;
        public String SysExpressNumber;
        public String CompleteTime;
        public String CancelTime;
        public String ReceiptType;
        public String ReceiptTitle;
        public String Consignee;
        public String Mobile;
        public String Address;
        public String Postcode;
        public String companyName;
        /**
         * IsShowAddress is a boxed Boolean that can be null; check before unboxing.
         */
        public Boolean IsShowAddress;
        public List<Products> Products;
        public class Products{
            public String OrderNumber;
            public String ProductsId;
            public String Title ;
            public String Img;
            public String ExpiryDate ;
            public Double Price ;
            public String ExpireTime;
            public String SysClassId;
            public int Count;
            public int ExpiresType;
            /**
             * IsExpired and IsComment are boxed too; this OrderStatus belongs to the item,
             * separate from the one on Data.
             */
            public Boolean IsExpired;
            public int OrderStatus;
            public int ProductsType;
            public int ClassType;
            public Boolean IsComment;
            public String TagName;
            public int TagID;
            public int TagType;


        }

    }

}
