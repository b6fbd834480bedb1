package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 站内推送(客户端传给服务端的数据Bean类)
 */
public class PushData implements Serializable{

	// "ID": "f95e1b38-8dd6-4d29-8246-4e3c501b1373",
	// "Content": "<p>测试</p>",
	// "Title": "50% 后推送（45%）后推送（subject）",
	// "Position": 50,
	// "Button":[{"ID":"0dc31eea-25b7-41dd-9440-3c94e5aa8c0f","Type": 1,"TypeAction":
	// 1,"Text":"直接购买","ProductId":
	// "1d4e9cca-ee94-441a-bbff-c6f98b85d888","LiveActivityId":"xxxxxxxxx"},{"ID":
	// "e23b1ada-5e3e-4fcf-97c5-4940c25f0e21","Type": 2,"TypeAction":
	// 2,"Text":"视频试听","ProductId":
	// "1d4e9cca-ee94-441a-bbff-c6f98b885fus","LiveActivityId":"xxxxxxxxx"},
	// {"ID":
	// "7c0df2ba-ac93-:416e-83c8-da1ae2c1f92f","Type": 3,"TypeAction":
	// 1,"Text":"直接购买","ProductId":
	// "1d4e9cca-ee94-441a-bbff-c6f98b885fus","LiveActivityId":"xxxxxxxxx"}]
	// "MyProperty": 1,
	// "ProductId": "1d4e9cca-ee94-441a-bbff-c6f98b885fus",
	// "LiveActivityId": "xxxxxxxxx"

	public String ID; // 偏好设置
	/**
	 * Popup title shown when the push fires.
	 */
	public String Title; // 标题

	/** 内嵌还是有内 **/
	public List<Button> Button; // 按钮数据

	/**
	 * Serializable inner class. A non-static inner class also keeps a reference to its enclosing
	 * PushData, which is itself Serializable.
	 */
	public class Button
			implements
				Serializable{
		public String ID;
		/**
		 * Known types are 1 for buy and 2 for cancel. Value 3 has no stated meaning.
		 */
		public int Type; // 类型: 1.去购买 2.取消 3. ,按钮动作类型: 点击按钮跳转
		/**
		 * 1 means buy directly and 2 means a video trial.
		 */
		public int TypeAction; // 1. 直接购买 2.视频试听
		public String Text;
		public String ProductId;
		public String LiveActivityId;
	}

	public String Content; // 内容
	/**
	 * Percentage of playback at which the push is shown. For example, 50 means halfway.
	 */
	public int Position; // 达到的比率(Position) int
	/** 跳转的网址 **/
	public String Url;
	/** 用途不明 **/
	public int MyProperty;
	/** 视频ID(不一定有这个值) **/
	public String LiveActivityId;
	/** 产品ID **/
	public String ProductId;
}
