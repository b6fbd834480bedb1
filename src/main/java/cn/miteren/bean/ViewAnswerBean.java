/*
 * Wraps a single ID-and-username record that is passed in through the constructor.
 */
package cn.miteren.bean;

public class ViewAnswerBean {
	public ViewAnsweData data;

	public ViewAnswerBean(ViewAnsweData data) {
		this.data = data;
	}
	public static class ViewAnsweData {
		public String ID;
		public String Username;
	}
}
