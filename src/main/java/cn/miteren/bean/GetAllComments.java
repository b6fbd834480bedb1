/*
 * Builds a paged, sortable comment request with SystemCode, Token and a data part holding page
 * info, a query, and int sort field and sort way that default to 0.
 */
package cn.miteren.bean;

public class GetAllComments {

	public String SystemCode;
	public String Token;
	public GetAllCommentsData Data;

    public static class GetAllCommentsData {
        public GetAllCommentsPageInfo PageInfo;
        public GetAllCommentsQuery Query;
        public int SortField;
        public int SortWay;

		public static class GetAllCommentsQuery {
			public int ModuleId;
			public String CategoryID;
			public String FKID;
            public String ID;
            public String UserName;
            public CreateTime CreateTime;

            public Boolean IsGetSimple;

			/**
			 * CreateTime is an inner class of the static GetAllCommentsQuery, so it must be
			 * created from a query instance, for example query.new CreateTime().
			 */
			public class CreateTime {
				public int Type;
				public String Min;
				public String Max;
			}
		}

		public static class GetAllCommentsPageInfo {
			public int PageSize;
			public int CurrentPage;
			public int PageCount;
			public int RowCount;
		}
	}

}
