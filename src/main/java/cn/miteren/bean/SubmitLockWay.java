package cn.miteren.bean;

/**
 * 提交的BEAN
 */
public class SubmitLockWay{
	/**
	 * Data : {"ID":"主键","UnlockWay":0,"creatTime":"创建时间","ApplicationID":"applicationId"}
	 * SystemCode : 1486378600000
	 * Token : <token>
	 */



	public SubmitLockWayData Data;

	/**
	 * 提交时间
	 */
	public String SystemCode;

	/**
	 * 登陆token
	 */
	public String Token;

	/**
	 * Only Data is set; SystemCode and Token must be filled in before sending.
	 */
	public SubmitLockWay(SubmitLockWayData data) {
		this.Data = data;

	}

	public static class SubmitLockWayData
	{


		/**
		 * ID : 主键
		 * UnlockWay : 0
		 * creatTime : 创建时间
		 * ApplicationID : applicationId
		 */

		public String ID;
		public String username;
		public int UnlockWay;
		/**
		 * Both lock fields are ints, so an unset value reads as 0, which the sample in the class
		 * comment also uses for UnlockWay.
		 */
		public int UnlockType;
		public String creatTime;
		public String ApplicationID;
	}

}
