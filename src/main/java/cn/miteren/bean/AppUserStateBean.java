/*
 * Request envelope with a token, a system code, and a user name and class id in Data.
 */
package cn.miteren.bean;

public class AppUserStateBean {
	public String Token;
	public String SystemCode;
	public AppUserStateBeanData Data;

	public static class AppUserStateBeanData {
		public String UserName;
		public String SysClassId;
	}
}
