package cn.miteren.bean;

/** 根据id查询试题
 */
public class GetOneRules {
	public GetOneRulesData Data;
	/**
	 * Every field is private, with no getters or setters here. Only reflective access can reach
	 * them.
	 */
	public static class GetOneRulesData{
		private String oldid;//老系统id
		private int qyear;//年份
		private String video;//图片
		private int videoLength;//视频时长
		private int isReal;//是否是真题
		private String ExamName;//考试名称
		private String SubjectName;//科目名称
		private String ChapterName;//章节名称
		private String SectionName;//节
		private String Answers;//答案
		private int MaterialsSort;//区域排序
		private int Num;//题号
		private String VideoUnique;
		private String UserUnique;
		private int AnalysisCount;
		private int CollectCount; //收藏总人数
		private int RightCount;//正确数
		private int WrongCount;//错误数
		private int VideoBeginTime;
		private int VideoEndTime;
		/**
		 * Unlike the int Source in the other beans, this one is a String.
		 */
		private String Source;
		/**
		 * The comment says 正确率 (accuracy rate), but the type is int. Any fraction arrives
		 * truncated to a whole number.
		 */
		private int CorrectCount;//正确率
		private String LetvVideoId;
		private int Sort;//排序
		private int MarkCSCount;//手机版标记错题人数
		private String HandleUsername;
		private int TestCount;//测试次数
	}
	public int ResultCode;
}
