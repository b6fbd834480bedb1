/*
 * Builds a paged comment query: Data holds a Query with category, module and FKID filters plus an
 * IsGetSimple flag, and a PageInfo of paging counters. All nested classes are static, so each can
 * be created alone and then assigned.
 */
package cn.miteren.bean;

public class EstimateCourseCommBean {

	public EstimateCourseCommData Data;

	public static class EstimateCourseCommData {

		public EstimateCourseCommQuery Query;
		public EstimateCourseCommPageInfo PageInfo;

		public static class EstimateCourseCommQuery {
			public Boolean IsGetSimple;
			public String CategoryID;
			public int ModuleId;
			public String FKID;
		}

		public static class EstimateCourseCommPageInfo {
			public int PageSize;
			public int CurrentPage;
			public int PageCount;
			public int RowCount;
		}
	}
}
