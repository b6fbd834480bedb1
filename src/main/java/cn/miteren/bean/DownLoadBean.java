/*
 * Holds an int state, a message and a list of VideoInfoBean entries.
 */
package cn.miteren.bean;

import java.util.List;

public class DownLoadBean {
	public int State;
	public String Message;
	public List<VideoInfoBean> Data;
}
