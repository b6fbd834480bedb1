package cn.miteren.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表类
 *
 */
public class MyouCouponsBean{

	/**
	 *  "ID ": "12", "YhNumber ": "62006957815163474756 ", "Title ": "网校新人赠送优惠券 ", "Discript ": "满10元可用 ", "YhMoney ": 5, "YhLimit ": 10.00, "ExpireTime ": "2015-03-21 16:44:36"
	 */
	public String Message;
	/**
	 * Status code for the coupon list response.
	 */
	public int State;
	/** 起始页面为 新建 一个 ArrayList 防止报空 **/
	public List<Data> Data = new ArrayList<Data>(); 

	/**
	 * Non-static inner class for one coupon entry.
	 */
	public class Data{
		public int Id ;
		public String YhNumber;
		public String Title;
		public String Discript;
		public int YhMoney;
		/**
		 * Minimum spend for the coupon. It is a boxed Double and may be null.
		 */
		public Double YhLimit;
		public String ExpireTime;

	}



}
