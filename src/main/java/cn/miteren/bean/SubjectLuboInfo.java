/*
 * Carries the request parameters for the home-page subject carousel query in one static Data
 * field, so every caller reads and writes the same instance. The field stays null until some code
 * assigns it. Data groups an exam id, a Searcher filter and paging values. Only Searcher
 * implements Serializable.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * 首页专业轮播 传参
 */
public class SubjectLuboInfo {


	public static Data data;


	public static class Data {
		//考试id
		public String ExamID;
		//筛选条件
		public Searcher Searcher;
		//分页
		public PageInfo pageInfo;
		public static class Searcher implements Serializable {
			public String SysClassIds;
			public String SubjectId;
			public String ProductsCourseType;
			public String SubjectType;
			public String TaocanType;
			//排序方式 (传参用到)
			public int ProOrder;
			//产品类型（传参用到）
			public int[] ProductsTypes;
			//价格区间
			public String CoursePriceRange;
			//是否过了学习时间
			public String CoureType;
		}

		public static class PageInfo{
			//每页数量
			public int PageSize;
			//页码
			public int pageIndex;
		}
	}
}
