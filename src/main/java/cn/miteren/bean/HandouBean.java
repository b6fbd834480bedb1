/*
 * Holds a class-hour handout reply: its HTML, the class hour and subject, and a boxed IsGrasp flag
 * that may be null.
 */
package cn.miteren.bean;

public class HandouBean {
	public Data Data;
	public String Message;
	public int ResultCode;

	public class Data {
		public String ClassHoursId;
		public String subjectId;
		public String JiangYiHtml;
		public String username;
		public Boolean IsGrasp;
	}
}
