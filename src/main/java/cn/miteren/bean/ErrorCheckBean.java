/*
 * Wraps one ErrorCheckData of string identifiers and content. Because the only constructor takes
 * that data, the class has no no-argument constructor.
 */
package cn.miteren.bean;

public class ErrorCheckBean {

	public static class ErrorCheckData {
		public String ID;
		public String Username;
		public String TypeName;
		public String SubjectID;
		public String ExamID;
		public String ChapterID;
		public String SectionID;
		public String QuestionId;
		public String Content;
	}

	public ErrorCheckData Data;

	public ErrorCheckBean(ErrorCheckData data) {
		this.Data = data;
	}


}
