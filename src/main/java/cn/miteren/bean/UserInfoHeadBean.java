package cn.miteren.bean;

public class UserInfoHeadBean {


	/**
	 * Message :
	 * Data : {"HeadPic":"http://files.example/head.jpg"}
	 * State : 200
	 */

	public String Message;
	public Data Data;
	/**
	 * Success comes through State, with 200 in the sample.
	 */
	public int State;

	public class Data {
		/**
		 * HeadPic : http://files.example/head.jpg
		 */

		public String HeadPic;
	}
}
