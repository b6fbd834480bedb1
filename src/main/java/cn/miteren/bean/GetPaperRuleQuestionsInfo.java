/*
 * Describes a full test paper: a TestPaper header and a list of PaperRuleQuestions sections. Each
 * section has its PaperRule, free-standing Questions, and Materials that group further Questions
 * under one shared Material. Every level is a Serializable inner class, so serializing a nested
 * object also writes each enclosing object up to the root.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

public class GetPaperRuleQuestionsInfo implements Serializable{


	/**
	 * Fixed explicitly for the outer class only; the nested classes declare none, so the runtime
	 * computes theirs from each class's shape.
	 */
	private static final long serialVersionUID = 702931697975614496L;
	public Data Data;
	public class Data  implements Serializable{
		public TestPaper TestPaper;
		public List<PaperRuleQuestions> PaperRuleQuestions;

		public class PaperRuleQuestions implements Serializable{
			public PaperRule PaperRule;
			public List<Questions> Questions;
			public List<Materials> Materials;
			public class PaperRule implements Serializable{
				public String PaperID;
				public String ID;
				public String Title;
				public String oldid;
				public int Sort;
				public String Content;
				public String ExamID;
				public int TotalScore;
				public String QuestionsScore;
			}
			public class Materials implements Serializable{
				public Material Material;
				public List<Questions> Questions;
				public class Material implements Serializable{
					public String ID;
					public String CreateTime;
					public String Title;
					public String Content;
					public String ExamID;
				}
			}
		}
		public class TestPaper implements Serializable{
			public String ID;
			public int Year;
			public int PaperStatus;
			public String CreateTime;
			public String Title;
			public String oldid;
			public int TotalScore;
			public int PassingScore;
			public int PaperType;
			public int DifficultyLevel;
			public int ContentLevel;
			public String SubjectID;
			public int TestCount;
			public int TestMinutes;
			public int CollectCount;
			public String ExamID;
		}
	}
	public String Message;
	public int ResultCode;
}
