package cn.miteren.bean;

import java.io.Serializable;

/**
 * 试卷
 */
public class TestPaper implements Serializable {

	/**
	 * 难度
	 */
	public int DifficultyLevel;
	/**
	 * ExamID : 1
	 */
	public String ExamID;
	/**
	 * ID : 7b96b9dccfcb4b73a4e2fab0d9a0af83
	 */
	public String ID;
	/**
	 * Title : 全仿真语法849
	 */
	public String Title;
	/**
	 * 收藏数量统计
	 */
	public int CollectCount;
	/**
	 * SubjectID : 0ff65fb7a9bf4ca7bb802e1f2c631a6a
	 */
	public String SubjectID;
	/**
	 * 解锁方式
	 */
	public int UnlockWay;
	/**
	 * 总分
	 */
	public int TotalScore;
	/**
	 * 总时间(分钟)
	 */
	public int TestMinutes;
	/**
	 * 及格分数
	 */
	public int PassingScore;
	/**
	 * 年份
	 */
	public int Year;

	/**
	 * 内容
	 */
	public int ContentLevel;
	/**
	 * 作答统计数
	 */
	public int TestCount;
	/**
	 * 管理员
	 */
	public String AdminName;
	/**
	 * Kept as the raw text, for example 2017-06-19T10:27:16, with no zone and no parsing.
	 */
	public String CreateTime;
	/**
	 * PaperStatus : 4
	 */
	public int PaperStatus;
	/**
	 * PaperType : 0
	 */
	public int PaperType;




}
