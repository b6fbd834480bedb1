/*
 * Holds a state and message plus a record of payment parameters, including a signature and
 * timestamp, all as strings.
 */
package cn.miteren.bean;

public class WeixinPayBean {

	public int State;
	public String Message;
	public WeixinPayBean.Data Data;
	
	public class Data {
		public String appid;
		public String noncestr;
		public String partnerid;
		public String prepayid;
		public String sign;
		public String timestamp;
	}
}
