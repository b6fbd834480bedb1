/*
 * Holds a state, message and a tree of entries, where each Data node keeps a list of child nodes
 * of its own type.
 */
package cn.miteren.bean;

import java.util.List;

public class ZDWXExamBean {

	public int State;
	public String Message;
	public List<ZDWXExamBean.Data> Data;
	
	public class Data {
		public int Type;
		public String Id;
		public String Name;
		public String Sign;
		public String Ico;
		public String ShortTitle;
		public List<ZDWXExamBean.Data> Children;
	}
}
