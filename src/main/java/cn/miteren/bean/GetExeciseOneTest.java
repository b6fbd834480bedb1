/*
 * Holds one exercise-practice reply: a ResultCode and a Data payload typed as
 * GetExeciseAllTest.Data. It also declares a nested Data class describing a single question with
 * its counters, timestamps and a list of Options.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**习题练习
 */
public class GetExeciseOneTest implements Serializable{
	public GetExeciseAllTest.Data Data;
	/**
	 * Non-static inner class, so each instance belongs to an enclosing GetExeciseOneTest, and Java
	 * serialization of it also writes that outer object.
	 */
	public class Data implements Serializable{
		public String oldid;
		public int qyear;
		public String video;
		public int videoLength;
		public int isReal;
		public int MaterialsSort;
		public int Num;
		public String ChapterID;
		public int MarkCSCount;
		public int CollectCount;
		public String SubjectID;
		public String LetvVideoId;
		public String Content;
		public int Sort;
		public String SectionID;
		public int Status;
		public String CreateTime;
		public String VideoID;
		public String VideoUnique;
		public int QuestionType;
		public int TestCount;
		public int CorrectCount;
		public String AudioID;
		public String TextAnalysis;
		public int AnalysisCount;
		public List<Options> Options;
		public String ID;
		public String ExamID;
		public int IsDifficult;
		public int WrongCount;
		public int IsAnalysis;
		public int RightCount;
		public int IsHaveAnalysis;
		public int IsDifficultTestPoint;
		public int VideoStatus;
		/**
		 * WrongRate is a boxed Double, so it stays null when unset, unlike the int counters, which
		 * default to 0.
		 */
		public Double WrongRate;
		public int DealCSStatus;
		public int DealCorrecState;
		public class Options {
			public String Content;
			public int IsRight;
			public String ID;
			public String QuestionID;
			public int SelectCount;
			public String Name;
			public String ExamID;
		}
	}
	public int ResultCode;
}
