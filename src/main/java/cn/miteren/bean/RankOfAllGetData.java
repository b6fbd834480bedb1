/*
 * One ranking row: exam, user and day, with that day's test, right and wrong counts and the right
 * rate; in the sample, 53 of 57 is about 93.0.
 */
package cn.miteren.bean;

/**
 * 排行列表详情 成员变量名(内容的)
 */
public class RankOfAllGetData{

	public String ExamID;	//103b1cd7-7a4b-448c-9100-f21f6757240f
	public String Username;
	public String Day;  //2014-11-10 00:00:00
	public int TestCount; //57
	public int RightCount;//53
	public Double RightRate; //93.0
	public int WrongCount; //4
}
