/*
 * Wraps a result code and message around course data: one class-hour record with study counts and
 * lengths, a list of ClassHoursList entries, recommended courses typed from SubjectLuboBean, and
 * an HTML string.
 */
package cn.miteren.bean;

import java.util.List;

public class VideoPlayingBean {

	public String Message;
	public int ResultCode;
	public VideoPlayingBean.Data Data;

	public class Data {
		public List<SubjectLuboBean.SubjectLuboData> RecommendCourse;// 推荐课程
		public String UserUnique;
		public ClassHours ClassHours;
		public List<ClassHoursList> ClassHoursList;
		public String JiangyiHtml;
		public String MyClassId;

		public class ClassHours {
			public long ClassHoursHistoryTimes;
			public int TotalHasGraspCount;
			public int TotalGraspCount;
			public int HasStudyLength;
			public int ClassHoursType;
			public String VideoUnique;
			public String Title;
			public int pBuy;
			/**
			 * Boxed, so it may be null as well as true or false.
			 */
			public Boolean HasBuy;
			public int VideoLength;
			public String Id;
		}
	}

}
