package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页专业轮播Bean
 */
public class SubjectLuboBean implements Serializable{


	
	public int ResultCode;
	public String Message;
	public PageInfo PageInfo;
	public List<SubjectLuboData> Data;

	
	public class PageInfo implements Serializable
	{
		public int CurrentPage;
		public int PageSize;
		public int PageCount;
		public int RowCount;
	}
	
	/**
	 * Serializable, but as a non-static inner class it also drags the outer SubjectLuboBean
	 * through serialization, including the PageInfo it holds.
	 */
	public class SubjectLuboData implements Serializable{

		
		public String ProductsId;
		public String Title;
		public String Img;
		public String StopSaleDate;
		public int pBuy;
		public int CanSaleCount;
		public int LimitSaleCount;
		/**
		 * Boxed Double, so a missing price stays null and unboxing it throws NullPointerException.
		 */
		public Double Price;
		public Double CurrentPrice;
		public int Progress;
		public List<Tags> Tags;
		/**
		 * Text, not a number, unlike Progress above.
		 */
		public String ClassHoursCount;
		
		public class Tags implements Serializable{

			//在产品前 如推荐 新品
			public String Title;
			//背景颜色
			public String Color;
			//图片地址
			public String Ico;
			public String Id;
			public Searcher Searcher;
			
			public class Searcher implements Serializable{

				//产品类型（传参用到）
				public int[] ProductsTypes;
				//专业类型（传参用到）
				public int SubjectType;
				//套餐类型（传参用到）
				public int TaocanType;
				//排序方式 (传参用到)
				public int ProOrder;
			}
		}
	}
}
