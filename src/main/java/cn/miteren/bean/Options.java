package cn.miteren.bean;

import java.io.Serializable;

/**
 * 选项数据类
 */
public class Options implements Serializable{
	
	// ID: "A"
	// QuestionID: "00000000-0000-0000-0000-000000000000"
	// ExamID: "7e573cbf-8a64-4065-8d6e-18b72771a8cd"
	// Name: "ABC"
	// Content: "啥哲学"
	// SelectCount: 0
	// IsRight: 1
	public String ID;
	/**
	 * Parent question of this option.
	 */
	public String QuestionID;
	public String ExamID;
	public String Name;
	public String Content;
	/**私测选的个数**/
	public int SelectCount;
	/**
	 * Correctness flag for the option, kept as an int rather than a boolean.
	 */
	public int IsRight;
}
