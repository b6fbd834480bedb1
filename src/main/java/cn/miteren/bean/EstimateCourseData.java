/*
 * Builds a paged query like the comment query, adding a user name and a CreateTime range with Min,
 * Max and an int Type. Its nested classes are inner, so each needs an enclosing instance, for
 * example query.new CreateTime().
 */
package cn.miteren.bean;

public class EstimateCourseData {

	public Data Data;

	public class Data {
		
		public PageInfo PageInfo;
		public Query Query;
		
		public class Query{			
			public CreateTime CreateTime;
			public String CategoryID;
			public int ModuleId;
			public Boolean IsGetSimple;
			public String FKID;
			public String UserName;
			
			public class CreateTime{
				public String Min;
				public String Max;
				public int Type;			
			}		
		}		

		public class PageInfo {
			
			public int PageSize;
			public int PageCount;
			public int RowCount;
			public int CurrentPage;
		}
	}
}
