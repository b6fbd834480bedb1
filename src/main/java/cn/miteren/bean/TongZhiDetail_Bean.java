/*
 * Maps a message-center page reply: paging counts, a message, a result code and a list of message
 * entries. Each entry has an id, an owner, a class id, a type, a title, a read flag, a status,
 * content and two time strings. PageInfo and Data are non-static inner classes.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 消息中心消息详情界面Bean
 */
public class TongZhiDetail_Bean {

	/**
	 * PageInfo : {"PageCount":1,"PageSize":20,"CurrentPage":1,"RowCount":3}
	 * Data : [{"Id":"5eb9d3cd8eaf44d2aa9382c3ff29e845","Username":"demo_user","SysClassId":"25","Type":1,"Title":"恭喜您购买【2017年国家司法考试木犀草A封包班-全科-VIP精英（司考菁英A班-VIP免息分期【免息】】，现支付成功！","IsRead":1,"Status":1,"MessCon","CreateTime":"2016-07-15 13:31:39"},{"Id":"594e69f9e3be4180966ec237d1cc5892","Username":"demo_user","Type":1,"Title":"恭喜您购买【2017年国家司法考试木犀草A封包班-全科-VIP精英（司考菁英A班-VIP免息分期【免息】】，现支付成功！","IsRead":1,"Status":1,"MessCon","CreateTime":"2016-07-15 13:02:22"},{"Id":"694bf4430d754a728f618ff0b66e709b","Username":"demo_user","Type":1,"Title":"恭喜您购买【2017年国家司法考试木犀草A封包班-全科-VIP精英（司考菁英A班-VIP免息分期【免息】】，现支付成功！","IsRead":1,"Status":1,"MessCon","CreateTime":"2016-07-15 13:01:43"}]
	 * State : 200
	 */

	public PageInfo PageInfo;
	public String Message;
	public int ResultCode;
	public List<Data> Data;

	/**
	 * In the sample, RowCount 3 at PageSize 20 fits on one page, so PageCount is 1 and CurrentPage
	 * 1 is also the last page.
	 */
	public class PageInfo {
		/**
		 * PageCount : 1
		 * PageSize : 20
		 * CurrentPage : 1
		 * RowCount : 3
		 */

		public int PageCount;
		public int PageSize;
		public int CurrentPage;
		public int RowCount;
	}

	public class Data {
		/**
		 * Id : 5eb9d3cd8eaf44d2aa9382c3ff29e845
		 * Username : demo_user
		 * SysClassId : 25
		 * Type : 1
		 * Title : 恭喜您购买【2017年国家司法考试木犀草A封包班-全科-VIP精英（司考菁英A班-VIP免息分期【免息】】，现支付成功！
		 * IsRead : 1
		 * Status : 1
		 * MessContent;
		 * CreateTime : 2016-07-15 13:31:39
		 */

		public String Id;
		public String Username;
		public String SysClassId;
		public int Type;
		public String Title;
		public int IsRead;
		/**
		 * MessageCreateTime and CreateTime are separate fields, each read from a key of its own
		 * name; the sample fills only CreateTime.
		 */
		public String MessageCreateTime;
		public String MessContent;
		public int Status;
		public String CreateTime;
	}
}
