/*
 * Maps a paper-list reply: a purchase flag, an expiry type, a description, paging, a message, a
 * product type, a result code and a list of TestPaper entries.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 试卷BEAN
 */
public class TestBean {
	/**
	 * Data : [{"ExamID":"1","ID":"7b96b9dccfcb4b73a4e2fab0d9a0af83","Title":"全仿真语法849","SubjectID":"0ff65fb7a9bf4ca7bb802e1f2c631a6a","PaperStatus":"4","PaperType":"0","UnlockWay":"4","TotalScore":"100","TestMinutes":"10","PassingScore":"60","Year":"1998","ContentLevel":"1","DifficultyLevel":"1","TestCount":"1","CollectCount":"1","AdminName":"1","CreateTime":"2017-06-19T10:27:16"},{"ExamID":"1","ID":"915e6cd255d94aae80881ab3d06048c9","Title":"全仿真试卷840","SubjectID":"0ff65fb7a9bf4ca7bb802e1f2c631a6a","PaperStatus":"3","PaperType":"1","UnlockWay":"3","TotalScore":"100","TestMinutes":"10","PassingScore":"60","Year":"1999","ContentLevel":"1","DifficultyLevel":"1","TestCount":"1","CollectCount":"1","AdminName":"1","CreateTime":"2017-06-19T10:27:16"}]
	 * IsBuy : false
	 * ExpiresType : -1
	 * Description : 未购买本考试
	 * PageInfo : {"PageSize":"20","PageCount":"4","RowCount":"71","CurrentPage":"1"}
	 * Message : 未购买本考试
	 * ProductsType : null
	 * ResultCode : 100
	 */


	public Boolean IsBuy;
	public int ExpiresType;
	public String Description;
	public PageInfo PageInfo;
	public String Message;
	/**
	 * Boxed Integer, so a null ProductsType, as in the sample, stays null instead of becoming 0.
	 */
	public Integer ProductsType;
	/**
	 * Kept as a String, so checks against the sample's 100 need a string comparison rather than a
	 * numeric one.
	 */
	public String ResultCode;
	public List<TestPaper> Data;

	/**
	 * Paging values are Strings and must be parsed before arithmetic. In the sample, 71 rows at
	 * PageSize 20 give PageCount 4: three full pages hold 60 rows and the fourth holds 11.
	 */
	class PageInfo {
		/**
		 * PageSize : 20
		 * PageCount : 4
		 * RowCount : 71
		 * CurrentPage : 1
		 */

		public String PageSize;
		public String PageCount;
		public String RowCount;
		public String CurrentPage;

	}

}
