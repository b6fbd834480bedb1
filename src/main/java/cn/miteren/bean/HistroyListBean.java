/*
 * Wraps a DataInfo payload created at construction, so Data is non-null until reassigned.
 */
package cn.miteren.bean;

public class HistroyListBean{
	public DataInfo Data = new DataInfo();
}
