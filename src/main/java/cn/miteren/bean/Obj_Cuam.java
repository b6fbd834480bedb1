/*
 * Plain mutable holder for a user's address, name, mobile and landline numbers, each read and
 * written through a getter and setter pair with no checks or defaults.
 */
package cn.miteren.bean;

/**
 * 用户信息bean类
 */
public class Obj_Cuam{

	private String Address;//地址
	private String UserName;//用户名
	private String Mobile;//手机
	private String Tel;//座机
	
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
}
