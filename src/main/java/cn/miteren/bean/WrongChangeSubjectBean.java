/*
 * Pairs a result code and message with a list of entries, each holding an id, name and count.
 */
package cn.miteren.bean;

import java.util.List;

public class WrongChangeSubjectBean {
	public String Message;
	public int ResultCode;
	public List<WrongChangeSubjectBean.Data> Data;

	public class Data {
		public int Count;
		public String Id;
		public String Name;
	}
}
