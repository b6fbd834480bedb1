/*
 * Holds the user's course bundles as a tree: each Data entry lists Children, and each Children
 * holds a list of the same class, so nesting can go to any depth.
 */
package cn.miteren.bean;

import java.util.List;

public class MyCourseTaoCanBean {
	public List<Data> Data;
	public String Message;
	public int State;
	public class Data{
		public String CreateTime;
		public String OrderNumber;
		public String Title;
		public String ParentID;
		public String ProductId;
		public List<Children> Children;
		public class Children{
			public String CreateTime;
			public String OrderNumber;
			public String Title;
			public String ParentID;
			public String ProductId;
			public List<Children> Children;
		}
	}
}
