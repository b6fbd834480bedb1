/*
 * Request holder for a username, subject ID and paper ID, all plain strings.
 */
package cn.miteren.bean;

/**
 * 验证是否需要能力测试bean类
 *
 *
 */
public class Query {
	public String Username;
	public String SubjectID;//	"4a5b7fa1-54d7-403c-965c-b13151cfb4f2"
	public String PaperID;
}
