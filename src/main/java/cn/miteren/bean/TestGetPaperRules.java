/*
 * Maps the paper-rules reply. Data holds the TestPaper being described and a list of PaperRules,
 * each giving one section of that paper with its title, sort position, score values and a raw
 * Content string. Only Data is declared, so a reply's ResultCode and Message are not kept on this
 * object. The inner classes are non-static and not Serializable, unlike TestPaper.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 获取试卷规则BEAN
 *
 */
public class TestGetPaperRules {

	/**
	 * Data : {"TestPaper":{"ExamID":"1","ID":"eef2d7afef734316a5cbb39a6ac66ca9","Title":"全仿真语法3462","SubjectID":"0ff65fb7a9bf4ca7bb802e1f2c631a6a","PaperStatus":8,"PaperType":0,"UnlockWay":7,"TotalScore":100,"TestMinutes":10,"PassingScore":60,"Year":1998,"ContentLevel":1,"DifficultyLevel":1,"TestCount":1,"CollectCount":2,"AdminName":"1","CreateTime":"2017-08-07T10:41:27"},"PaperRules":[{"ID":"6d4b6b3a740e46cdb1204a7803d57373","ExamID":"1","PaperID":"eef2d7afef734316a5cbb39a6ac66ca9","ParentRuleID":"","Title":"单选题","Sort":1,"Content":"0-5-20-2,0-1-110-1","TotalScore":1,"QuestionsScore":"50"},{"ID":"698b2efea2e14187a9af31bcb3cd1e99","ExamID":"1","PaperID":"eef2d7afef734316a5cbb39a6ac66ca9","ParentRuleID":"","Title":"多选题","Sort":2,"Content":"1-5-10-4","TotalScore":2,"QuestionsScore":"50"}]}
	 * ResultCode : 100
	 * Message :
	 */

	public TestGetPaperRulesData Data;


	public class TestGetPaperRulesData {
		/**
		 * TestPaper : {"ExamID":"1","ID":"eef2d7afef734316a5cbb39a6ac66ca9","Title":"全仿真语法3462","SubjectID":"0ff65fb7a9bf4ca7bb802e1f2c631a6a","PaperStatus":8,"PaperType":0,"UnlockWay":7,"TotalScore":100,"TestMinutes":10,"PassingScore":60,"Year":1998,"ContentLevel":1,"DifficultyLevel":1,"TestCount":1,"CollectCount":2,"AdminName":"1","CreateTime":"2017-08-07T10:41:27"}
		 * PaperRules : [{"ID":"6d4b6b3a740e46cdb1204a7803d57373","ExamID":"1","PaperID":"eef2d7afef734316a5cbb39a6ac66ca9","ParentRuleID":"","Title":"单选题","Sort":1,"Content":"0-5-20-2,0-1-110-1","TotalScore":1,"QuestionsScore":"50"},{"ID":"698b2efea2e14187a9af31bcb3cd1e99","ExamID":"1","PaperID":"eef2d7afef734316a5cbb39a6ac66ca9","ParentRuleID":"","Title":"多选题","Sort":2,"Content":"1-5-10-4","TotalScore":2,"QuestionsScore":"50"}]
		 */

		public TestPaper TestPaper;
		public List<PaperRules> PaperRules;


		/**
		 * Sort orders the sections; in the sample, 单选题 has Sort 1 and 多选题 has Sort 2. Nothing here
		 * reorders the list, so it keeps the reply's order unless callers sort on this value.
		 */
		public class PaperRules {
			/**
			 * ID : 6d4b6b3a740e46cdb1204a7803d57373
			 * ExamID : 1
			 * PaperID : eef2d7afef734316a5cbb39a6ac66ca9
			 * ParentRuleID :
			 * Title : 单选题
			 * Sort : 1
			 * Content : 0-5-20-2,0-1-110-1
			 * TotalScore : 1
			 * QuestionsScore : 50
			 */

			public String ID;
			public String ExamID;
			public String PaperID;
			public String ParentRuleID;
			public String Title;
			public int Sort;
			/**
			 * Kept as the raw string; nothing in this class parses it.
			 */
			public String Content;
			/**
			 * TotalScore is an int while QuestionsScore is a String, so the sample's 50 must be
			 * parsed before it is added to numeric totals.
			 */
			public int TotalScore;
			public String QuestionsScore;


		}
	}
}
