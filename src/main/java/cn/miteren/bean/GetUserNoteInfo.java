/*
 * Holds a stored-note reply: the note text with its owner, creation time and the IDs of its
 * question, paper, subject, chapter and exam.
 */
package cn.miteren.bean;

public class GetUserNoteInfo {

	public Data Data;
	public String Message;
	public int ResultCode;
	public class Data{
		public String Username;
		public String CreateTime;
		public String ChapterID;
		public String QuestionID;
		public String SubjectID;
		public String NoteContent;
		public String ExamID;
		public String Id;
		public String PaperId;
	}
}
