/*
 * Holds an order reply whose Data carries an order number, two Double amounts that may be null, a
 * buy flag and a creation time string.
 */
package cn.miteren.bean;

public class EstmateOrderBean {

	public int ResultCode;
	public EstmateOrderBean.Data Data;
	public String Message;

	public class Data {

		public String OrderNumber;
		public Double Hasmoney;
		public Double NeedMoney;
		public boolean IsBuy;
		public String CreateTime;
	}
}
