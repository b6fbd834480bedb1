package cn.miteren.bean;

/**
 * 解析点赞Bean
 */
public class SubmitApproveBean {

	public SubmitApproveData Data;

	/**
	 * 提交时间
	 */
	public String SystemCode;

	/**
	 * 登陆token
	 */
	public String Token;

	/**
	 * Only Data is set here; SystemCode and Token stay null until assigned separately.
	 */
	public SubmitApproveBean(SubmitApproveData data) {
		this.Data = data;

	}

	public static class SubmitApproveData {



		/**
		 * AnalysisID : 解析id
		 * username : 账号
		 * createTime : 创建时间
		 * approveStatus : 是否点赞 1，是，2否
		 * action:1 是获取 0 是不获取
		 */
		public String AnalysisID;

		public String username;

		public String CreateTime;

		/**
		 * 1 means liked and 2 means not liked, so 0, the int default, is neither.
		 */
		public int ApproveStatus;
		public int action;
	}

}
