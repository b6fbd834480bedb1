package cn.miteren.bean;

import java.util.List;

/**
 * 我的订单bean类
 */
public class MyOrderZikaoBean{

	/**
	 * ResultCode : 400
	 * Message : 序列化后的JSON数据
	 * Data : [{"OrderNumber":"订单编号","CreateTime":"创建时间","OrderStatus":2,"ProductsPrice":100.10,"SysExpressPrice":100.20,"ProductsCount":2,"CancelTime":"2012-12-12","Products":[{"OrderNumber":"订单号","ProductsId":"classid","Title":"2015年注册安全工程师《安全生产法及相关法律知识》押题冲刺密卷","Price":18.8,"Count":1,"IsComment":false,"IsExpired":false,"ExpiryDate":"","ExpireTime":"有效期内","ExpiresType":0,"TagID":0,"TagType":0,"TagName":"标签名称","ClassType":1,"SysClassId":"5fac1f3b-bd34-4b4e-8dcc-8b8d8e51edc6","OrderStatus":2}]}]
	 */
	public int ResultCode;
	/**
	 * Message is the text that comes back with ResultCode.
	 */
	public String Message;
	/** 内还有内 **/
	public List<Data> Data;

	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing MyOrderZikaoBean.
	 */
	public class Data{
		/**
		 * OrderNumber : 订单编号
		 * CreateTime : 创建时间
		 * OrderStatus : 2
		 * ProductsPrice : 100.1
		 * SysExpressPrice : 100.2
		 * ProductsCount : 2
		 * CancelTime : 2012-12-12
		 * Products : [{"OrderNumber":"订单号","ProductsId":"classid","Title":"2015年注册安全工程师《安全生产法及相关法律知识》押题冲刺密卷","Price":18.8,"Count":1,"IsComment":false,"IsExpired":false,"ExpiryDate":"","ExpireTime":"有效期内","ExpiresType":0,"TagID":0,"TagType":0,"TagName":"标签名称","ClassType":1,"SysClassId":"5fac1f3b-bd34-4b4e-8dcc-8b8d8e51edc6","OrderStatus":2}]
		 */
		public String OrderNumber; // 订单号
		public String CreateTime; // 创建时间
		/**
		 * Only the values 0, 1, 2 and 4 are listed. 0 means all orders, which fits a query filter
		 * more than the state of a single order.
		 */
		public int OrderStatus; // 订单状态 0 全部 1 待付款 2 待发货 4已完成
		/**
		 * Boxed Double, so it stays null when the key is absent. Unboxing it without a null check
		 * throws NullPointerException.
		 */
		public Double ProductsPrice; // 总价
		/**
		 * Shipping fee, kept apart from ProductsPrice. For example, 100.1 plus 100.2 gives a total
		 * of 200.3.
		 */
		public Double SysExpressPrice; // 运费
		public int ProductsCount; // 个数
		public String CancelTime; // 订单取消的时间
		/** 内还有内 **/
		public List<Products> Products;

		/**
		 * One line item of the order, nested inside Data.
		 */
		public class Products{
			/**
			 * OrderNumber : 订单号
			 * ProductsId : classid
			 * Title : 2015年注册安全工程师《安全生产法及相关法律知识》押题冲刺密卷
			 * Price : 18.8
			 * Count : 1
			 * IsComment : false
			 * IsExpired : false
			 * ExpiryDate :
			 * ExpireTime : 有效期内
			 * ExpiresType : 0
			 * TagID : 0
			 * TagType : 0
			 * TagName : 标签名称
			 * ClassType : 1
			 * SysClassId : 5fac1f3b-bd34-4b4e-8dcc-8b8d8e51edc6
			 * OrderStatus : 2
			 */
			public String OrderNumber; // 订单号
			public String ProductsId; // 课程id
			public String Img; // 图片url
			public String Title; // 标题
			/**
			 * Boxed Boolean, so it is null when the key is missing. Compare it with Boolean.TRUE
			 * rather than unboxing it.
			 */
			public Boolean IsComment;
			public Boolean IsExpired;
			public String ExpiryDate;
			public String ExpireTime; //有效期内
			public int ExpiresType;
			public int TagID;
			public int TagType;
			public String TagName;
			public int ClassType; // 1 产品 2.直播
			public String SysClassId; // 产品id 课件id
			/**
			 * This status uses its own codes at the item level and does not share values with
			 * Data.OrderStatus.
			 */
			public int OrderStatus; // 0 已完成,可以评论 1 订单取消,不可评论
			public int Count; // 课程个数
			/**
			 * Unit price. The line amount is Price times Count, for example 18.8 times 1 gives
			 * 18.8.
			 */
			public Double Price; // 课程价格
			public int ProductsType;
		}
	}
}
