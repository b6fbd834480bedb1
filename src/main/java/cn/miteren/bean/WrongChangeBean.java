/*
 * Carries a result code, message and a list of entries with id, name and count.
 */
package cn.miteren.bean;

import java.util.List;

public class WrongChangeBean {
	public String Message;
	public int ResultCode;
	public List<WrongChangeBean.Data> Data;

	public class Data {
		public int Count;
		public String Id;
		public String Name;
	}
}
