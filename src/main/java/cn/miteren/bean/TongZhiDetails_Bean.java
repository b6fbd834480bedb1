package cn.miteren.bean;

/**
 * 消息中心 消息 传参内容
 */
public class TongZhiDetails_Bean {


	public TongZhi_details_Data Data;

	/**
	 * Static nested classes, so the request can be built without an outer instance.
	 */
	public static class TongZhi_details_Data {
		/**
		 * Query : {"Username":"demo_user","SysClassId":"basic","Type":0,"Status":1}
		 * PageInfo : {"PageCount":0,"PageSize":9,"CurrentPage":1,"RowCount":0}
		 */

		public TongZhi_detailsQuery Query;
		public TongZhi_detailsPageInfo PageInfo;

		public static class TongZhi_detailsQuery {
			/**
			 * Username : demo_user
			 * SysClassId : basic
			 * Type : 0
			 * Status : 1
			 */

			public String Username;
			public String SysClassId;
			/**
			 * Not listed in the sample query; it defaults to false.
			 */
			public boolean IsGetSimple;
			public int Type;
			public int Status;
		}

		public static class TongZhi_detailsPageInfo {
			/**
			 * PageCount : 0
			 * PageSize : 9
			 * CurrentPage : 1
			 * RowCount : 0
			 */

			public int PageCount;
			/**
			 * The sample sends 9 here, while the responses show 20.
			 */
			public int PageSize;
			public int CurrentPage;
			public int RowCount;
		}
	}
}
