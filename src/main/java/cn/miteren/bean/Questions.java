package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 题目数据类
 */
public class Questions implements Serializable{
	/**
	 * A fixed version ID keeps serialized forms compatible while fields change.
	 */
	private static final long serialVersionUID = 1L;
	

//	"ID": "VYY2EJI7GZTG7FLX",
//	"SubjectID": "03c002be-bc23-4505-9166-63297156fb4d",
//	"ExamID": "b534ba88-8d62-4919-a838-9c3c5cb572f3",
//	"QuestionType": 1,
//	"Content": "正文:阶段测试",
//	"Sort": 1,
//	"Answers": "",
//	"TextAnalysis": "",
//	"WrongRate": 0.0,
//	"CreateTime": "2014-02-24 16:43:55",
//	"Status": 1,
//	"UserUnique": "00000000-0000-0000-0000-000000000000",
//	"VideoUnique": "0",
//	"VideoBeginTime": 0,
//	"VideoEndTime": 0,
//	"TestCount": 8,
//	"RightCount": 0,
//	"WrongCount": 0,
//	"CollectCount": 0,
//数据格式: ArrayList/List<Options> Options
	
	public String ID;
	public String SectionID; // 课时ID
	public String ChapterID;
	public String SubjectID;
	public String ExamID;
	/**
	 * Question type code, which picks how the client renders the question.
	 */
	public int QuestionType; //传给客户端看是什么题型
	public String Content;
	public int Sort;
	/**
	 * Correct option IDs joined together, for example "AC" for options A and C.
	 */
	public String Answers; // 题目正确答案,例如AC
	public String TextAnalysis; // 题目的解析
	/**
	 * Defaults to "" rather than null, so string operations work even when the key is absent.
	 */
	public String Source = ""; //题目出处
	public int qyear; //视频题目年限
	/**
	 * Shared material for grouped questions, also "" by default.
	 */
	public String Material = ""; //题支，共同材料
	/**
	 * Groups questions that share one Material.
	 */
	public int MaterialsSort; //	材料Id
	/**
	 * Boxed Double, so it is null when missing. Unboxing it can throw NullPointerException.
	 */
	public Double WrongRate;
	public String CreateTime;
	public int Status;
	public String UserUnique;
	public String VideoUnique; // 视频的唯一ID
	/**
	 * Start and end positions of the related video clip. 0 means none is set.
	 */
	public long VideoBeginTime;
	public long VideoEndTime;
	public int TestCount; // 做过这道题的用户次数
	public int RightCount;
	public int WrongCount;
	public int CollectCount;
	
	/**
	 * Option objects are Serializable too, so the whole question can be serialized.
	 */
	public List<Options> Options;// 从服务端草稿获取的题目选项

	
	 /**
	  * Short debug text covering only type, content, source and position IDs.
	  */
	 @Override
	    public String toString(){
	        return "QuestionType="+QuestionType+";Content:"+Content+";source:"+Source+
	                ";ChapterID:"+ChapterID+";SectionID:"+SectionID;
	    }
}
