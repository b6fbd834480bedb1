package cn.miteren.bean;

/**
 * 排行榜列表用到的数据(移动端提交给 服务端的 数据(请求)的Bean类) 内里有内(Data中有 PageInfo,Query) 
 * 服务端返回值字段 请看 @see
 * cn.miteren.bean.RankOfAllGetDataInfo.java
 */
public class RankOfAllInfo{

	/**
	 * Request payload. The response format is RankOfAllGetDataInfo.
	 */
	public RankOfAllData Data; //需要向服务端提交的东西,服务端返回值格式 请看上面

	/**
	 * The payload is supplied at construction.
	 */
	public RankOfAllInfo(RankOfAllData data){
		Data = data;
	}

	public static class RankOfAllData{

		/**
		 * Paging and query are both set here. SortWay and SortField stay null unless assigned.
		 */
		public RankOfAllData(RankOfAllPageInfo info, RankOfAllQuery query){
			PageInfo = info;
			Query = query;
		}

		public static class RankOfAllPageInfo{
			/**
			 * Boxed Integers stay null when unset, rather than defaulting to 0.
			 */
			public Integer RowCount;
			public Integer PageCount; // 总页数
			public Integer CurrentPage; // 当前页
			public Integer PageSize; // 每一页个数(默认是10)
		}

		public static class RankOfAllQuery{

			public String ExamID; // 类别
			public String Day; // 日期(具体时间)
			public Boolean IsGetSimple;
			/**
			 * Lets the current user's row be picked out in the results.
			 */
			public String Username; // 用户名(用于高亮)
		}

		public RankOfAllPageInfo PageInfo; //能从服务端拿到的分页数据, 请看服务端返回值类型 (需要用户自己输入)
		public RankOfAllQuery Query; //查询的时候 移动端用户值拿这个
		public Integer SortWay; // 查询方式
		public Integer SortField; // 排序字段
	}

	/**
	 * Data : {"PageInfo":{"RowCount":0,"PageCount":0,"CurrentPage":0,"PageSize":0},
	 * "Query":{"ExamID":"","UserUnique":"","Day":""}} SystemCode Token
	 */
	public String SystemCode;
	public String Token;
}
