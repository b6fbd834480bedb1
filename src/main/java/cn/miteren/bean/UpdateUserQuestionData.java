package cn.miteren.bean;

/**
 * 更新用户题目接口
 */
public class UpdateUserQuestionData {


	/**
	 * QuestionID : 11
	 * Username : demo_user
	 * UserOptionsID : 0
	 * UserOptionsName :
	 * IsRight : 1
	 * CreateTime : 2017-06-15 13:51:28
	 * ExamID : 0
	 * SubjectID : 0
	 * Source  : App_2
	 * PaperHistoryID : 23
	 *
	 */

	public String QuestionID;
	public String Username;
	/**
	 * Defaults to an empty string rather than null, so an unset option is sent as an empty value.
	 */
	public String UserOptionsID ="";
	public String UserOptionsName ="";
	public int IsRight;
	public String CreateTime;
	public String ExamID;
	public String SubjectID;
	/**
	 * String here, with sample App_2, while SubmitPushBean's Source is an int.
	 */
	public String Source;
	public String PaperHistoryID;


}
