package cn.miteren.bean;

/**
 * 试卷找回
 */
public class GetLastDetailAndSubmit {
	public GetLastDetailAndSubmitData Data;
	/**
	 * Static, so it can be created without an outer GetLastDetailAndSubmit and passed to the
	 * constructor.
	 */
	public static class GetLastDetailAndSubmitData {
		public int IsEmpty;//空白卷标示，0为不空白，1为空白
		public String SubjectID;//科目编号
		public String ID;//最后测试的ID号
		/**
		 * Defaults to an empty string rather than null, so reading it before it is set needs no
		 * null check.
		 */
		public String CreateTime = "";
		public String SubmitTime = "";
		/**
		 * A long, unlike the int UsedSeconds in the other paper beans.
		 */
		public long UsedSeconds;//已使用时间
		public int TotalScore;//总分
		public String PaperID;//试卷id
		public int Status;//状态
		public String PaperTitle;//试卷名
		public int PassingScore;//及格分
		public String ExamID;//考试编号
		public String Username;//用户id
		public int UserScore;//用户得分
		public int Source;//来源
	}
	/**
	 * Stores the given object without copying it, so later changes to it show through Data. A null
	 * argument is kept as null.
	 */
	public GetLastDetailAndSubmit(GetLastDetailAndSubmitData Data) {
		this.Data = Data;
	}

}
