/*
 * Response whose Data holds one entry per user-state category, such as questions, answers,
 * comments and orders. Each entry carries a ShowState value and a Count.
 */
package cn.miteren.bean;

public class AppUserStateResultBean {

	public int ResultCode;
	public String Message;
	public AppUserStateResultBeanData Data;

	public static class AppUserStateResultBeanData {

		public AppUserStateResultInfor Question;
		public AppUserStateResultInfor Answer;
		public AppUserStateResultInfor Comment;
		public AppUserStateResultInfor Participation;
		public AppUserStateResultInfor Order;
		public AppUserStateResultInfor AppUserState;
		public AppUserStateResultInfor Inform;
		public AppUserStateResultInfor Analysis;
		public AppUserStateResultInfor Message;

		/**
		 * The same shape serves every category in Data.
		 */
		public static class AppUserStateResultInfor {
			public int ShowState;
			public int Count;
		}
	}
}
