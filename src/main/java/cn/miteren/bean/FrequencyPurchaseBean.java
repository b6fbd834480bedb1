/*
 * Builds a request whose static data part holds ids, a user name, an app sign and several Integer
 * codes that stay null when unset.
 */
package cn.miteren.bean;


public class FrequencyPurchaseBean {


    public FrequencyPurchaseBeanData Data;
    public String SystemCode;
    public String Token;

    public static class FrequencyPurchaseBeanData {
        public String Id;
        public String username;
        public Integer IsByOther;
        public String AppSign;
        public Integer BuyMonthCount;
        public Integer ProductsType;
        public String AppSysClassID;
        public String TagID;
        public Integer UnlockType;
        public String LiveActivityId;

		/**
		 * Starts at 1 on every new instance, unlike the other numeric fields, which start null.
		 */
		public int OrderFromType = 1;
    }


}
