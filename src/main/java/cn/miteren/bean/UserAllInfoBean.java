/*
 * Maps the full user-profile reply: a message, a state code, and Data with account, contact,
 * third-party and balance fields. CardMoney, TotalMoney and FS_Money are doubles. The three
 * Boolean flags are boxed, so a missing key leaves null, and unboxing one into a boolean then
 * throws NullPointerException.
 */
package cn.miteren.bean;

/**
 * 获取用户完整的资料Bean
 */
public class UserAllInfoBean {


	public String Message;
	public Data Data;
	public int State;

	public class Data {

		public String AdminName;
		public String Username;
		public String Password;
		public String RealName;
		public String QQ;
		public String Email;
		public String agentName;
		public String extime;
		public int Sex;
		public String Address;
		public String NickName;
		public String UserBZ;//简介
		public double CardMoney;
		public String TagEmail;
		public String TagMobile;
		public String HeadPic;
		public String LastLoginIP;

		public String RegTime;
		public String Mobile;//电话
		public String ThKey;
		public String Tel;
		public String Province;
		public String City;
		public String ComeUri;
		public String CheckCode;
		public String Sign;
		public String ThAccessToken;//token编号
		public String ThirdSign;
		public String ThAccount;//账户ID
		public String ThUserName;//网校昵称
		public double TotalMoney;
		public double FS_Money;
		public Boolean IsOpen;
		public Boolean IsLock;
		public Boolean IsVisitor;
		public String subSigns;
	}
}
