/*
 * Lists exams and subjects for the question bank home page, each with Id, Sign, Name, ShortTitle
 * and a Type code; status comes back in State.
 */
package cn.miteren.bean;

import java.util.List;

/** 题库主页考试和科目
 */
public class GetZhenSubjectID {
	public List<Data> Data;
	public String Message;
	public int State;
	public class Data{
		public String Id;
		public String Sign;
		public String Name;
		public String ShortTitle;
		public int Type;
	}
}
