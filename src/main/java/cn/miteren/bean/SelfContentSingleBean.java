package cn.miteren.bean;

import java.util.List;

/**
 * 自考持证课程目录bean类(单科)
 */
public class SelfContentSingleBean{

	/**
	 * 100 means the server is working normally.
	 */
	public int ResultCode; //100 服务器正常
	public String Message; //返回提示 (如 :SystemCode错误)
	/**
	 * Reuses SelfDetailBean's subject type, whose elements are Serializable.
	 */
	public List<SelfDetailBean.Data.ProductsList> Data;
	
}
