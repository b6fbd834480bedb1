/*
 * Holds a result code, a message and a Data with two Boolean flags that may be null, so unboxing
 * them unchecked can throw.
 */
package cn.miteren.bean;

public class CourseLiveBuyBean {


	public Data Data;
	public int ResultCode;
	public String Message;

	public class Data {

		public Boolean IsBuy;
		public Boolean IsSupportSingleBuy;
	}
}
