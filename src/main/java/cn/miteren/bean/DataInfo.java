/*
 * Pairs a query object with paging counters; both are created eagerly, so a new DataInfo never has
 * a null query or pageInfo.
 */
package cn.miteren.bean;

public class DataInfo {

	public Query query = new Query();

	public PageInfo pageInfo = new PageInfo();

	public class PageInfo{

		public int CurrentPage;
		public int PageCount;
		public int PageSize;
		public int RowCount;
	}

}
