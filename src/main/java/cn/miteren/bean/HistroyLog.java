/*
 * Holds the exam history reply: a list of past attempts, each with its paper, scores, used
 * seconds, status, and create and submit times.
 */
package cn.miteren.bean;

import java.util.List;

/** 考试记录
 */
public class HistroyLog {
	public List<HistroyData> Data;
	public String message; 
	public int ResultCode;
	public class HistroyData{
		public String SubjectID;
		public int UsedSeconds;
		public String CreateTime;
		public int UserScore;
		public String ID;
		public int Status;
		public String PaperTitle;
		public int Source;
		public String PaperID;
		public int TotalScore;
		public String SubmitTime;
		public String ExamID;
		public String Username;
		public int PassingScore;
	}
}
