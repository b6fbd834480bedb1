/*
 * Holds the reply for recovering a test paper: ResultCode and Message, plus a Data record of the
 * attempt. That record carries scores, timing, the last question index and a QuestionHistorys list
 * of per-question answers.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/** 试卷找回
 */
public class GetLastDetail implements Serializable{
	public Data Data;
	public class Data implements Serializable{
		public String SubjectID;
		public String ID;
		public int Source;
		public String CreateTime;
		public int UsedSeconds;
		public int TotalScore;
		public String PaperID;
		public int Status;
		public String PaperTitle;
		public int PassingScore;
		public String ExamID;
		public String Username;
		public int UserScore;
		public int LastQuestionIndex;
		public List<QuestionHistorys> QuestionHistorys;
		/**
		 * Each entry records one answered question of the attempt; as an inner class, it is bound
		 * to the Data instance that holds it.
		 */
		public class QuestionHistorys implements Serializable{
			public String UserOptionsID;
			public String UpdateTime;
			public String Username;
			public String CreateTime;
			public String SubjectID;
			public String PaperHistoryID;
			public String UserOptionsName;
			public String ID;
			public String QuestionID;
			public String ExamID;
			public int Source;
			public int IsRight;
		}
	}
	public String Message;
	public int ResultCode;
}
