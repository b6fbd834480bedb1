/*
 * Carries a question-point query as Data, whose filter fields are Strings and boxed Integers. A
 * boxed field left unset stays null rather than becoming 0, so callers can leave any filter blank.
 */
package cn.miteren.bean;

import java.io.Serializable;

public class TestPointDetailBean implements Serializable {

	public TestPointDetailData Data;

	public TestPointDetailBean(TestPointDetailData data) {
		this.Data = data;

	}

	public static class TestPointDetailData implements Serializable {

		/**
		 * Username : demo_user
		 * ChapterID : QuestionPoint
		 * SubjectID : 0ff65fb7a9bf4ca7bb802e1f2c631a6a
		 * SectionID : 6
		 */

		public String ID;

		public String Username;

		public String ChapterID;

		public String SubjectID;

		public String SectionID;
		//题目类型
		public Integer QuestionType;
		public Integer qyear;
		public Integer DoState;
		public Integer QuestionCount;
		public String TagID;
		public Integer isReal;

		}
}
