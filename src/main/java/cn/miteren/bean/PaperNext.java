/*
 * Request body that wraps one Data object with elapsed seconds, the last question index and the
 * paper ID.
 */
package cn.miteren.bean;

/**
 * 试卷下一步 POST(提交)
 */
public class PaperNext{
	
	public PaperNextData Data;
	
	public PaperNext(PaperNextData data) {
		Data = data;
	}

	
	public static class PaperNextData{
		
		public long UsedSeconds; // (倒计时进行到多少时间)
		public int LastQuestionIndex; // (点击题号传对应的题号)
		public String ID;
		
	}
}
