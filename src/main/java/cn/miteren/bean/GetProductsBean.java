/*
 * Holds a product detail reply: ResultCode and Message around a Data record with price, sale
 * limits, purchase flags and type codes. Data also carries the user's address, monthly discounts,
 * tags with their search filters, and coupon cards. All nested classes are Serializable inner
 * classes, so serializing any of them also writes its enclosing chain.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

public class GetProductsBean implements Serializable{

	public Data Data;
	public String Message;
	public int ResultCode;
	public class Data implements Serializable{
		public int CanSaleCount;
		public int ExpiresType;
		public String Id;
		/**
		 * IsBuy and IsHasReal are boxed Booleans, so they read null when absent; check before
		 * unboxing.
		 */
		public Boolean IsBuy;
		public int LimitSaleCount;
		public Double Price;
		public int ProductsStatus;
		public int ProductsType;
		public String Teachers;
		public String Title;
		public String UpdateClassHoursCount;
		public int pBuy;
		public UserAddress UserAddress;
		public List<MonthDiscountList> MonthDiscountList;
		public List<Tags> Tags;
		public List<YHCard> YHCard;
		public Boolean IsHasReal;
		
		/**
		 * Serializable, like Data, so entries in this list serialize with it.
		 */
		public class MonthDiscountList implements Serializable{
			public int TotalMonth;
			public double Discount;
		}
		
		public class Tags implements Serializable{
			public String Title;
			public String Color;
			public String Ico;
			public String Id;
			public Searcher Searcher;
			public class Searcher implements Serializable{
				/**
				 * Holds several product type codes as an array, unlike the single int ProductsType
				 * on Data.
				 */
				public int[] ProductsTypes;
				public int SubjectType;
				public int TaocanType;
				public int ProOrder;
			}
		}
		
		/**
		 * Serializable too, so a non-null UserAddress serializes with Data.
		 */
		public class UserAddress implements Serializable {
			public Boolean GetAllFields;
			public String Id;
			public String UserName;
			public String TableName;
			public String CreateTime;
			public int SysAreaId;
			/**
			 * SysAreaPath declares no fields, so each entry carries nothing beyond its place in
			 * the list.
			 */
			public List<SysAreaPath> SysAreaPath;
			public String Mobile;
			public String Tel;
			public String Postcode;
			public String Address;
			public String Consignee;
			public Fields Fields;
			public Boolean IsDefault;
			public class Fields implements Serializable{
				public String username;
				public String Id;
				public String address;
				public String CreateTime;
				public String mobile;
				public String tel;
				public String postcode;
				public int SysAreaId;
				public String consignee;
				public int IsDefault;
				public String msrepl_tran_version;
			}
			public class SysAreaPath implements Serializable{
			}
		}
		public class YHCard implements Serializable{
			public Boolean CanUse;
			public String YhNumber;
			/**
			 * YhLimit is a boxed Double that can be null, while YhMoney is a primitive double
			 * defaulting to 0.
			 */
			public Double YhLimit;
			public double YhMoney;
			public String SysclassNames;
			public String Title;
			public String ExpiresTime;
		}
	}
}
