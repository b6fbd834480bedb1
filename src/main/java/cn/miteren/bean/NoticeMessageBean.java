package cn.miteren.bean;

import java.util.List;

/**
 * 消息bean类
 */
public class NoticeMessageBean{

	/**
	 * ResultCode : 400
	 * Message : 接口调用成功
	 * Data : [{"Title":"asdfsadf","MessageId":"黑客帝国电风扇调用","SysClassId":"","Status":0,"Type":0,"Username":"","MessageCreateTime":"2015-04-03 10:58:29","CreateTime":"2015-04-03 14:28:38","IsRead":0}]
	 * PageInfo : {"RowCount":119,"PageCount":30,"CurrentPage":4,"PageSize":4}
	 */
	public int ResultCode; // 200 SystemCode错误 201 验证码不匹配 203 请求超时 204 服务器出错
	public String Message;
	/**
	 * Messages for the current page only. PageInfo says which page this is.
	 */
	public List<NoticeMessageData> Data;
	/**
	 * RowCount : 119
	 * PageCount : 30
	 * CurrentPage : 4
	 * PageSize : 4
	 */
	public PageInfo PageInfo;

	public class NoticeMessageData{
		/**
		 * Title : asdfsadf
		 * MessageId : 黑客帝国电风扇调用
		 * SysClassId :
		 * Status : 0
		 * Type : 0
		 * Username :
		 * MessageCreateTime : 2015-04-03 10:58:29
		 * CreateTime : 2015-04-03 14:28:38
		 * IsRead : 0
		 */
		// 未读(自定义UI中), 数组顺序从小到大
		public String Id; // 唯一标示消息接受人表(消息记录表中的Id)
		public String Title;
		public String MessageId; // 消息id
		public String SysClassId;
		/**
		 * 0 means unmodified and 1 means modifiable.
		 */
		public int Status; // 0为未修改, 1为可修改
		/**
		 * Known values run from 1 to 5.
		 */
		public int Type; // 1系统消息, 2活动消息,3 站内咨询, 4私信, 5定向推送,用户收到消息的类型
		public String Username;
		public String MessContent;
		public String MessageCreateTime; // 消息创建时间
		public String CreateTime; // 收件人接收消息时间
		/**
		 * 0 means unread and 1 means read. The unread state is what the custom UI shows.
		 */
		public int IsRead; // 0. 未读 1.已读
	}

	/**
	 * Paging totals. For example, 119 rows at 4 per page round up to 30 pages.
	 */
	public class PageInfo{
		public int RowCount;
		public int PageCount;
		public int CurrentPage;
		public int PageSize;
	}

}
