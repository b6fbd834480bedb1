/*
 * Holds a subject tree as a list of top nodes whose Children carry their own child lists.
 */
package cn.miteren.bean;

import java.util.List;

/** 科目节点
 */
public class GetSectionAndChapter {
	
	public List<GetSectionAndChapterData> Data; 

	public String Message;
	public int ResultCode;


	public GetSectionAndChapter() {

	}
	public static class GetSectionAndChapterData{
		public int Year;
		public String ID;// id
		public String Name; // 科目
		public List<Children> Children;
		public class Children{
			public int Year;
			public String ID;// id
			public String Name; // 科目
			public List<childChildren> Children;
			public class childChildren {
			}
		}
	}
	/**
	 * Keeps the given list itself rather than a copy, so later edits to that list show through
	 * Data.
	 */
	public GetSectionAndChapter(List<GetSectionAndChapterData> data){
		Data = data;
	}
}
