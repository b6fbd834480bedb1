/*
 * Wraps a single ID in a static nested Data holder, which needs no outer instance to create.
 */
package cn.miteren.bean;

public class GetOneBean {
	public GetOneBeanDate Data;
	public static class GetOneBeanDate{
		public String ID;
	}
}
