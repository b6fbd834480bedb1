/*
 * Serves both as a favourites request, whose Data the constructor sets, and as a reply through
 * ResultCode and Message. ResultCode is boxed, so it stays null until a reply fills it.
 */
package cn.miteren.bean;

/**
 * 获取收藏接口传参
 */
public class UserCollectGet {
	/**
	 * Data : {"Username":"demo_user","QuestionID":"cfc7acde7a8243c497375a0b88b8e9de","ChapterID":"QuestionPoint","SubjectID":"0ff65fb7a9bf4ca7bb802e1f2c631a6a","ExamID":"1","SectionID":"6","CreateTime":"2017-06-01 11:57:03"}
	 */

	public UserCollectGetData Data;

	public Integer ResultCode;
	public String Message;
	public UserCollectGet(UserCollectGetData data) {
		this.Data = data;

	}

	public static class UserCollectGetData {
		/**
		 * Username : demo_user
		 * QuestionID : cfc7acde7a8243c497375a0b88b8e9de
		 * ChapterID : QuestionPoint
		 * SubjectID : 0ff65fb7a9bf4ca7bb802e1f2c631a6a
		 * ExamID : 1
		 * SectionID : 6
		 * CreateTime : 2017-06-01 11:57:03
		 */

		public String ID;

		
		public String Username;

		public String QuestionID;

		public String ChapterID;

		public String SubjectID;

		public String ExamID;

		public String SectionID;

		public String CreateTime;
		/**
		 * ID and content have no entry in the sample Data. They hold values only when some code
		 * sets them.
		 */
		public String content;

	}
}
