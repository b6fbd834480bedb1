/*
 * Carries a note to add: its text plus the question, paper, subject, chapter, section and exam it
 * belongs to.
 */
package cn.miteren.bean;

/** 笔记添加
 */
public class GetUserNote {
	public Data Data;
	public class Data{
		public String ChapterID;
		public String QuestionID;
		public String SubjectID;
		public String NoteContent;
		public String SectionID;
		public String ExamID;
		public String Id;
		public String PaperId;
	}
}
