/*
 * Holds a chapter tree: Data lists the top-level nodes, and each node keeps its own Children list
 * along with ids, parent id, name, year, level, class type, path and unlock way. QuestionCount is
 * a string, not a number. The constructor sets only Data.
 */
package cn.miteren.bean;

import java.util.List;

public class GetChapterCountNew {
	public int ResultCode;
	public String Message;
	public List<GetChapterCountChildren> Data;
	public Boolean IsBuy;
	public String Description;
	public Integer ProductsType;
	public int ExpiresType;

	public GetChapterCountNew(List<GetChapterCountChildren> data) {
		this.Data = data;
	}

	public class GetChapterCountChildren {
		public String ID;
		public String ParentID;
		public String Name;
		public int Year;
		public int Level;
		public int ClassType;
		public List<GetChapterCountChildren> Children;
		public String QuestionCount;
		public String Path;
		public int UnlockWay;
	}

}
