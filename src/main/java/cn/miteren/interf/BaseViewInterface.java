package cn.miteren.interf;

/**
 * 基类
 */
public interface BaseViewInterface {

	/**
	 * 初始化View
	 */
	void initView();

	/**
	 * 数据具体显示内容
	 */
	void initData();


}
