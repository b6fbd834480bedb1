/*
 * Holds a submitted paper's result: ResultCode and Message with a Data record of scores, timing
 * and DefeatPercent.
 */
package cn.miteren.bean;

import java.io.Serializable;

public class GetResultInfo implements Serializable {

	public Data Data;
	public class Data implements Serializable {
		public String SubmitTime;
		public String SubjectID;
		public int UsedSeconds;
		public String ID;
		public int Status;
		public double DefeatPercent;
		public String PaperTitle;
		public int Source;
		public int PassingScore;
		public int AverageScore;
		public int TotalScore;
		public String PaperID;
		public String Username;
		/**
		 * UserScore is a double while TotalScore and PassingScore are ints, so only the user's
		 * score keeps fractions.
		 */
		public double UserScore;
		public String ExamID;
	}
	public String Message;
	public int ResultCode;

}
