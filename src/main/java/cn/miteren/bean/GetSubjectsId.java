/*
 * Holds the list of subjects, each with its child entries, plus ResultCode and Message. Every
 * level is Serializable and pins serialVersionUID to 1L, so adding fields does not change the
 * stream identifier.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

public class GetSubjectsId implements Serializable{
	private static final long serialVersionUID = 1L;
	public class Data  implements Serializable{
		private static final long serialVersionUID = 1L;
		public String ID;// id
		public String Name; // 科目
		public int Year;
		public class Children  implements Serializable{
			private static final long serialVersionUID = 1L;
			public String Name;
			public String ID;
			public int Year;
		}
		public List<Children> Children;
	}
	
	public List<Data> Data;
	public String Message;
	public int ResultCode;
}
