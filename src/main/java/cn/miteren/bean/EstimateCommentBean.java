/*
 * Holds one page of comments: paging counters, a result code, a message and Data entries with ids,
 * module and source codes, content, avatar, creation time and user name. CreateTime is a string,
 * not a parsed date.
 */
package cn.miteren.bean;

import java.util.List;

public class EstimateCommentBean{

	public PageInfo PageInfo;
	public List<Data> Data;
	 public int ResultCode;
	public String Message;

	public class PageInfo {
		public int PageSize;
		public int CurrentPage;
		public int PageCount;
		public int RowCount;
	}

	public class Data {
		public String ID;
		public String CategoryID;
		public String FKID;
		public int ModuleId;
		public int RemarkSource;
		public String CommentContent;
		public String HeadPic;
		public String CreateTime;
		public String UserName;
	}
}
