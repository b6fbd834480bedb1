package cn.miteren.bean;

/**
 *	第三方登陆
 */
public class Third3rdBean {


	/**
	 * Message :
	 * Data : {"Token":"<token>","username":"demo_user"}
	 * State : 200
	 */

	public String Message;
	public Data Data;


	/**
	 * Success is reported through State, with 200 in the sample, not through ResultCode.
	 */
	public int State;

	/**
	 * Non-static inner class; both fields are null if the response omits them.
	 */
	public class Data {
		/**
		 * Token : <token>
		 * username : demo_user
		 */

		public String Token;
		public String username;

	}
}
