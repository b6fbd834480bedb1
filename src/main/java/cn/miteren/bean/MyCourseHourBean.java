package cn.miteren.bean;

import java.util.List;

/**
 * 我的课程课时列表 (CourseHour.ashx t=list).
 */
public class MyCourseHourBean {

	public int State;
	public String Message;
	public List<MyCourseHourBean.Data> Data;

	/**
	 * The class is non-static, so each row holds a reference to the MyCourseHourBean it was
	 * created in.
	 */
	public class Data {
		public String Id;
		public String Title;
		public int Sort;
		/**
		 * 1 when the class hour can be played or downloaded.
		 */
		public int Status;
		private boolean bl;//单选框的 boolean 值

		public boolean isBl() {
			return bl;
		}

		public void setBl(boolean bl) {
			this.bl = bl;
		}
	}
}
