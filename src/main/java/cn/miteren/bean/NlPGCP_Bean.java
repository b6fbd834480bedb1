/*
 * Wraps a single nested Data object that carries a username and a subject ID.
 */
package cn.miteren.bean;

/**
 * Nlpgcp用户的bean类
 */
public class NlPGCP_Bean {

	public NLPGCP_Detail Data;

	public static class NLPGCP_Detail{
		public String Username;
		public String SubjectID;
	}
}
