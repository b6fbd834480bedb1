/*
 * Carries a result code, message and a list of products, each with an id, progress, two Double
 * prices, an image and a title.
 */
package cn.miteren.bean;

import java.util.List;

public class ZikaoMySubjectBean {
	public String Message;
	public int ResultCode;
	public List<ZikaoMySubjectBean.Data> Data;
	
	public class Data {
		public String ProductsId;
		public int Progress;
		public Double CurrentPrice;
		public Double Price;
		public String Img;
		public String Title;
	}
	
}
