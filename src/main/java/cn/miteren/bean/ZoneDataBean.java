/*
 * Holds a result code, message and a list of Data entries with id, parent id, name, status and
 * sort. Each entry carries Children entries that have the same fields and no deeper list.
 */
package cn.miteren.bean;

import java.util.List;

public class ZoneDataBean {
	public String Message;
	public int ResultCode;
	public List<ZoneDataBean.Data> Data;

	public class Data {
		public int Id;
		public int ParentId;
		public String Name;
		public int Status;
		public int Sort;
		public List<Children> Children;

		public class Children {
			public int Id;
			public int ParentId;
			public String Name;
			public int Status;
			public int Sort;
		}
	}
}
