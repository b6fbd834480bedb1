package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 *	视频播放Bean
 */
public class VideoPlayBean implements Serializable{

	/**
	 * Message : 
	 * Data : [{"uu":"<uu>","vu":"<vu>","key":"<key>","title":"标题","ViewCount":2,"JiangyiHtml":"http://files.example/4.doc","VersionFlag":3,"ClassHoursId":"1","courseTitle":"课程"}]
	 * State : 200
	 */

	
	public String Message;
	public int ResultCode;
	/**
	 * Both ResultCode and State are read; the sample reports State 200.
	 */
	public int State;
	public List<VideoPlayData> Data;

	/**
	 * Serializable but non-static, so serializing it also serializes the outer VideoPlayBean.
	 */
	public class VideoPlayData implements Serializable{

		/**
		 * uu : <uu>
		 * vu : <vu>
		 * key : <key>
		 * title : 标题
		 * ViewCount : 2
		 * JiangyiHtml : http://files.example/4.doc
		 * VersionFlag : 3
		 * ClassHoursId : 1
		 * courseTitle : 课程
		 */
		
		public String uu;
		public String vu;
		public String key;
		public String title;
		/**
		 * Upper-case C here, while VideoInfoBean's field is classHoursId.
		 */
		public String ClassHoursId;
		public int ViewCount;
		public String JiangyiHtml;
		public int VersionFlag;
		public String courseTitle;

	}
}
