/*
 * Maps the course detail response. Data nests a subject tree (subjects, then courses, then recent
 * and old lists of RecentClassHours), subject-type groups with selectable subjects, the
 * highlighted class hour, gifts and recommended courses from SubjectLuboBean, plus purchase flags
 * and product fields. Every nested class is a non-static inner class that implements Serializable,
 * so serializing any one of them also writes its enclosing objects, up to the outer bean.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 点击进入课程详情 (课时记录的bean数据Bean)
 */
public class RecordDetailBean implements Serializable{

	public int ResultCode;
	public String Message;

	/** Bean有內 **/
	public RecordDetailData Data;

	public class RecordDetailData implements Serializable{

		/** 内嵌有内 **/
		public List<Subjects> Subjects;
		public List<CoursePlaySubjectType> CoursePlaySubjectType;
		/** 内嵌有内 **/
		public List<Gifts> Gifts;
		public CoursePlayClassHours CoursePlayClassHours;

		public Boolean IsBuyClassHours; // 是否买了最近的课时
		public Boolean IsBuyProducts; // 是否买商品了
		/**
		 * For a whole RecordDetailBean to serialize, SubjectLuboBean.SubjectLuboData must be
		 * Serializable as well.
		 */
		public List<SubjectLuboBean.SubjectLuboData> RecommendCourse;
		public Boolean IsHasLive; // 是否有活动直播
		public Boolean LiveActivityId; // 是否有活动直播
		public String VideoUnique; // 产品ID
		public String Title; // 产品标题
		public int Count; // 达到的年限
		public int BuyType;
		public double Price; // 市场价,源价格
		public String ProductIntro;
		public String UserUnique; // 用户ID
		public int pHit; // 是SaleMode_price
		public int pBuy; // 是IsRecommend

		public class Subjects implements Serializable{
			public String ParentId;
			public String Id;
			public String Name;
			public Boolean IsSpread;
			public int sort;
			/** 整个内是  成员变量**/
			public List<Courses> Courses;

			public class Courses implements Serializable{
				public String ParentId;
				public String Id;
				public String Title;
				public Boolean IsSpread;
				public List<RecentClassHours> RecentClassHours;
				public List<RecentClassHours> OldClassHours;
				public String ExpireTime; // : 有效期内,
				public boolean IsExpired;
				/**
				 * Both flags start false on each new Courses object and sit apart from the
				 * capitalised fields.
				 */
				public boolean isShowOldClass = false;
				public boolean isRequestData;//后台 是否数据刷新了  
				
			}
		}

		/**
		 * Its nested class is also named Subjects; inside CoursePlaySubjectType that one shadows
		 * the outer Subjects, so write RecordDetailData.Subjects to reach the subject-tree type.
		 */
		public class CoursePlaySubjectType implements Serializable{

			public String Name;
			public String Description;
			public Boolean IsSelected;
			/** 整个内是  成员变量 **/
			public List<Subjects> Subjects;

			public class Subjects implements Serializable{

				public String SubjectId;
				public String Name;
				public String ProductsId;
				public int SubjectCount;
				public Boolean IsSelected;
				public int SubjectType; //0:综合  1:单科
				public double CurrentPrice;
				public double Price;
			}
		}

		/** 蓝色课时数 成员变量 **/
		public class CoursePlayClassHours implements Serializable{

			public String Id;
			public String Title;
			public String UserUnique;
			public String VideoUnique;
			public double ClassHoursPrice;
			public boolean IsSupportSingleBuy;
			public int ClassHoursStatus;
			public boolean IsBuyClassHours; // 是否买了蓝色 播放课时的这个课件
			public String LiveActivityId; //此节课是否有直播间
			public String JiangYi;
			public long Times;
			public String LiveStartTime; //此课时直播开始时间
		}

		public class Gifts implements Serializable{

			public String Title; // 标题(赠品)
			public String Img; // 赠品的信息
		}
	}
}
