package cn.miteren.bean;

/**
 * 能力测试提交bean
 */
public class NengTestBean{

	// { Token:"11", SystemCode:"11" } Data ==
	// {Username:"", SubjectID:""}
	public String Token;
	/**
	 * Sent together with Token on the submit request.
	 */
	public String SystemCode;

	/** 内嵌的内容 **/
	public NengTestData Data;

	/**
	 * Static nested class, so it can be created without an outer NengTestBean.
	 */
	public static class NengTestData{
		public String Username;
		public String SubjectID;
	}
}
