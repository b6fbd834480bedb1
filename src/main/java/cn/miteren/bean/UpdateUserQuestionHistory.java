/*
 * Wraps one UpdateUserQuestionData as Data, which the constructor sets.
 */
package cn.miteren.bean;

/**
 * 更新用户题目传参接口
 */
public class UpdateUserQuestionHistory {


	public UpdateUserQuestionData Data;


	public UpdateUserQuestionHistory(UpdateUserQuestionData data) {
		this.Data = data;
	}


}
