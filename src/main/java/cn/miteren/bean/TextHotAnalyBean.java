package cn.miteren.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热门解析（标准解析）
 */
public class TextHotAnalyBean {

	/**
	 * Message :
	 * Data : [{"ID":"89e38dcc0181451eaf67eb7d88e8ed90","QuestionID":"0ce65e3ae37c44b683b89c87f8c6550c","Username":"demo_user","content":"解析后的值","CreateTime":"2017-04-01 17:50:41","action":1,"ApproveCount":1,"NoApproveCount":8}]
	 * ResultCode : 100
	 */

	public String Message;
	public int ResultCode;
	public List<Data> Data;

	/**
	 * Non-static inner class named Data, the same name as the list field that holds it.
	 */
	public class Data {
		/**
		 * ID : 89e38dcc0181451eaf67eb7d88e8ed90
		 * QuestionID : 0ce65e3ae37c44b683b89c87f8c6550c
		 * Username : demo_user
		 * content : 解析后的值
		 * CreateTime : 2017-04-01 17:50:41
		 * action : 1
		 * ApproveCount : 1
		 * NoApproveCount : 8
		 */

		public String ID;
		public String QuestionID;
		/**
		 * Read from the sample's key Username, or from username.
		 */
		@SerializedName(value = "username", alternate = "Username")
		public String username;
		public String content;
		public String CreateTime;
		/**
		 * The sample JSON calls this key action, so a name-based mapper will leave ApproveStatus
		 * at 0.
		 */
		public int ApproveStatus;
		public int ApproveCount;
		public int NoApproveCount;
	}
}
