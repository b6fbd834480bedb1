package cn.miteren.bean;

/**
 * 在线注册(协议)bean类
 */
public class RegisterProtocolBean{

	/**
	 * ResultCode : 100 Message : terst Data : {"HTML":"aaa"}
	 */
	public int ResultCode;
	/**
	 * Message text for the protocol request.
	 */
	public String Message;
	/**
	 * Holds the protocol page as HTML.
	 */
	public RegisterProtocolData Data;
	

	public class RegisterProtocolData{
		/**
		 * Raw markup for the registration protocol page.
		 */
		public String HTML;

	}
}
