package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学习目标 (STExams/GetSTExamsSysClass): a tree of targets, three levels deep. The Children lists
 * are passed between screens as Intent extras, so every level is Serializable.
 */
public class STExamsBean implements Serializable {

	public int ResultCode;
	public String Message;
	public List<STExamsBean.Data> Data;

	/**
	 * The inner classes are non-static. Serializing a Data or Children therefore also writes its
	 * enclosing instance, so each enclosing class must be Serializable as well.
	 */
	public class Data implements Serializable {
		public String ID;
		public String Name;
		public List<STExamsBean.Data.Children> Children;

		public class Children implements Serializable {
			public String ID;
			public String ParentID;
			public String Name;
			public String Ico;
			public List<STExamsBean.Data.Children> Children;

			/**
			 * True for a group heading in the major list, i.e. a node that has child nodes.
			 */
			public boolean isTitle() {
				return Children != null && Children.size() > 0;
			}
		}
	}
}
