/*
 * Carries a state and message with one record for a user. The record joins account balances
 * (several Double amounts and a card count) with profile, contact, login and third-party account
 * fields.
 */
package cn.miteren.bean;

public class WalletUserBean {

	public Data Data;
	public int State;
	public String Message;
	
	public class Data {

		/**
		 * The amounts are boxed Double, so any of them may be null, and arithmetic on a null
		 * throws when it is unboxed.
		 */
		public Double TotalMoney;
		public Double CardMoney;
		public Double FS_Money;
		public Double Usermf;
		public int YHCardCount;

		public String Username;
		public String Password;
		public String RealName;
		public int Sex;

		public String Address;
		public String City;
		public String Mobile;
		public String Tel;
		public String Email;
		public String QQ;
		public int TagEmail;
		public int TagMobile;

		public String RegTime;
		public String LastLoginIP;
		public String Sign;
		public String ComeUri;
		public String HeadPic;
		public String NickName;
		public String Username2;
		public Boolean IsOpen;
		public Boolean IsLock;
		public String Province;

		public String UserBZ;
		public String extime;
		public Boolean IsVisitor;
		
		public String AdminName;
		public String CheckCode;
		public String ThirdSign;
		public String ThAccount;
		public String ThUserName;
		public String ThAccessToken;
		public String ThKey;
		public String agentName;
		public String subSigns;
	}

}
