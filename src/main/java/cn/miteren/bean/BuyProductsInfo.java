/*
 * Purchase request with a user name, product and class ids, a coupon number, a live activity id,
 * an order source type and signing fields. It also carries an optional delivery address. The
 * address includes a list of area path entries, each with an id, a parent id, a name and a sort
 * order, plus an empty Fields class.
 */
package cn.miteren.bean;

import java.util.List;

public class BuyProductsInfo {
    public String username;
    public String ProductsId;
    public String SysClassId;
    public String YhNumber;
    public String LiveActivityId;
    public int OrderFromType;

    public String AppSign;
    public String key;
    public UserAddress UserAddress;
    public String Id;
    public String AppSysClassID;

    /**
     * Static, so an address can be built without a BuyProductsInfo instance.
     */
    public static class UserAddress{
        public String UserName;
        public String Mobile;
        public String Tel;
        public int SysAreaId;
        public String Address;
        public String Postcode;
        public String Id;
        public Boolean GetAllFields;
        public String CreateTime;
        public String TableName;
        public Boolean IsDefault;
        public String Consignee;
        public Fields Fields;
        public List<SysAreaPath> SysAreaPath;



        public class SysAreaPath{
            public int Status;
            public int Id;
            public int ParentId;
            public String Name;
            public int Sort;

        }
        /**
         * Declares no fields.
         */
        public class Fields{

        }
    }
}
