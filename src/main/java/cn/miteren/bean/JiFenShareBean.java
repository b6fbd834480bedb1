/*
 * Holds the reply to adding points: only a Message and a ResultCode.
 */
package cn.miteren.bean;

/** 新增积分
 */
public class JiFenShareBean {
	public String Message;
	public int ResultCode;
}
