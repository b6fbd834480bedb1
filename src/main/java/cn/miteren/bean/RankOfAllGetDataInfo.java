package cn.miteren.bean;

import java.util.List;

/**
 * 排名服务端返回值里的变量属性
 * 
 */
public class RankOfAllGetDataInfo{

	/**
	 * Response code for the ranking list.
	 */
	public int ResultCode; //排行列表页返回值
	public String Message; // 服务端返回来的消息
	/**
	 * One row per user, in the order the server returns them.
	 */
	public List<RankOfAllGetData> Data; // 排行列表 內容Data
	
	/**
	 * Non-static inner class holding the paging totals.
	 */
	public class PageInfo{
		
		public int RowCount;
		public int PageCount; // 总页数
		public int CurrentPage;
		/**
		 * Fixed at 10 per page. For example, 57 rows give 6 pages.
		 */
		public int PageSize; // 每页个数(固定是10)
		
	}
	public PageInfo PageInfo; // 排行 分页详情PageInfo
}
