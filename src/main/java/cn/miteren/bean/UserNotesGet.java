/*
 * Carries a personal-notes request. The constructor stores a UserNotesGetData holding the user,
 * question, chapter, subject, exam, section and paper ids plus the note text. Every field is a
 * String, so the sample's ExamID 1 and SectionID 6 are sent as strings.
 */
package cn.miteren.bean;

/**
 * 获取个人笔记接口传参
 */
public class UserNotesGet {


	/**
	 * Data : {"Username":"demo_user","QuestionID":"cfc7acde7a8243c497375a0b88b8e9de","ChapterID":"QuestionPoint","SubjectID":"0ff65fb7a9bf4ca7bb802e1f2c631a6a","ExamID":"1","SectionID":"6","NoteContent":"笔记内容","PaperId":"63598864269249909cff823aa156b64e"}
	 */

	public UserNotesGetData Data;

	public UserNotesGet(UserNotesGetData data) {
		this.Data = data;

	}

	public static class UserNotesGetData {
		/**
		 * Username : demo_user
		 * QuestionID : cfc7acde7a8243c497375a0b88b8e9de
		 * ChapterID : QuestionPoint
		 * SubjectID : 0ff65fb7a9bf4ca7bb802e1f2c631a6a
		 * ExamID : 1
		 * SectionID : 6
		 * NoteContent : 笔记内容
		 * PaperId : 63598864269249909cff823aa156b64e
		 */

		public String Username;
		
		public String QuestionID;
		
		public String ChapterID;
		
		public String SubjectID;
		
		public String ExamID;
		
		public String SectionID;
		
		public String NoteContent;

		public String PaperId;
	}
}
