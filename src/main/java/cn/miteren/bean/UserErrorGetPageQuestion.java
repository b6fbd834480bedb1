/*
 * Builds the paging and filter parameters for fetching wrong-answer questions, as the Data of an
 * ApiRequest. UserErrorGetPageData holds a page block and a query block, and the query may carry a
 * CreateTime range. Every nested class extends PropertyBean. Every setter calls SetChangedProperty
 * with the field's exact name before storing the value, so only properties set through setters are
 * recorded. The fields are private, so from outside these classes the setters are the only way to
 * change them.
 */
package cn.miteren.bean;

import cn.miteren.base.ApiRequest;
import cn.miteren.base.PropertyBean;

import java.io.Serializable;

/**
 * 错题集获取错题传参
 */
public class UserErrorGetPageQuestion extends ApiRequest<UserErrorGetPageQuestion.UserErrorGetPageData>{

	public static class UserErrorGetPageData extends PropertyBean{
		private UserErrorGetPageInfo PageInfo;
		private UserErrorQuery Query;
		public UserErrorGetPageInfo getPageInfo() {
			return PageInfo;
		}
		public void setPageInfo(UserErrorGetPageInfo pageInfo) {
			// The string must equal the field name. Renaming a field without changing this literal
			// records a name that no longer matches it.
			SetChangedProperty("PageInfo");
			PageInfo = pageInfo;
		}
		public UserErrorQuery getQuery() {
			return Query;
		}
		public void setQuery(UserErrorQuery query) {
			SetChangedProperty("Query");
			Query = query;
		}
		
		/**
		 * The fixed serialVersionUID keeps the id from being recomputed when methods change, so
		 * older serialized forms can still be read while the fields stay the same.
		 */
		public static class UserErrorQuery extends PropertyBean implements Serializable{
			private static final long serialVersionUID = 1L;
			
			private String Username;
			private String QuestionID;
			private String ChapterID;
			private String SubjectID;
			private String ExamID;
			private String SectionID;
			/**
			 * The field has the same name as its type. Java keeps field and type names apart, so
			 * getCreateTime still returns the nested CreateTime class.
			 */
			private CreateTime CreateTime;
			private Boolean IsGetSimple;
			
			public String getUsername() {
				return Username;
			}
			public void setUsername(String username) {
				// The name is recorded even when username is null or equal to the current value,
				// because the setter makes no comparison.
				SetChangedProperty("Username");
				Username = username;
			}
			public String getQuestionID() {
				return QuestionID;
			}
			public void setQuestionID(String questionID) {
				SetChangedProperty("QuestionID");
				QuestionID = questionID;
			}
			public String getChapterID() {
				return ChapterID;
			}
			public void setChapterID(String chapterID) {
				SetChangedProperty("ChapterID");
				this.ChapterID = chapterID;
			}
           /**
            * IsGetSimple is a boxed Boolean, so null means not set, which is distinct from false.
            */
           public Boolean getIsGetSimple() {
				return IsGetSimple;
			}
			public void setIsGetSimple(Boolean isGetSimple) {
				SetChangedProperty("IsGetSimple");
				IsGetSimple = isGetSimple;
			}
			public String getSubjectID() {
				return SubjectID;
			}
			public void setSubjectID(String subjectID) {
				SetChangedProperty("SubjectID");
				this.SubjectID = subjectID;
			}
			public String getExamID() {
				return ExamID;
			}
			public void setExamID(String examID) {
				SetChangedProperty("ExamID");
				this.ExamID = examID;
			}
			public String getSectionID() {
				return SectionID;
			}
			public void setSectionID(String sectionID) {
				SetChangedProperty("SectionID");
				this.SectionID = sectionID;
			}
			public CreateTime getCreateTime() {
				return CreateTime;
			}
			public void setCreateTime(CreateTime createTime) {
				SetChangedProperty("CreateTime");
				this.CreateTime = createTime;
			}
			
			/**
			 * Omits CreateTime and IsGetSimple, so two queries that differ only in those fields
			 * print the same text.
			 */
			@Override
			public String toString() {
				return "UserErrorQuery [Username=" + Username + ", QuestionID="
						+ QuestionID + ", ChapterID=" + ChapterID
						+ ", SubjectID=" + SubjectID + ", ExamID=" + ExamID
						+ ", SectionID=" + SectionID + "]";
			}
			
			/**
			 * Type is a boxed Integer, and Min and Max are Strings. None of the setters checks
			 * that Min is not after Max.
			 */
			public static class CreateTime extends PropertyBean{
				private Integer Type;
				private String Max;
				private String Min;
				public Integer getType() {
					return Type;
				}
				public void setType(Integer type) {
					SetChangedProperty("Type");
					this.Type = type;
				}
				public String getMin() {
					return Min;
				}
				public void setMin(String min) {
					SetChangedProperty("Min");
					this.Min = min;
				}
				public String getMax() {
					return Max;
				}
				public void setMax(String max) {
					SetChangedProperty("Max");
					this.Max = max;
				}
				
			}
			
			
		}
		/**
		 * All four counters are boxed Integers, so an unset one stays null rather than 0.
		 * CurrentPage and PageSize are recorded only when they are set through their setters.
		 */
		public static class UserErrorGetPageInfo extends PropertyBean{
			private Integer PageCount;
			private Integer PageSize;
			private Integer CurrentPage;
			private Integer RowCount;
			
			public Integer getPageCount() {
				return PageCount;
			}
			public void setPageCount(Integer pageCount) {
				SetChangedProperty("PageCount");
				this.PageCount = pageCount;
			}
			public Integer getPageSize() {
				return PageSize;
			}
			public void setPageSize(Integer pageSize) {
				SetChangedProperty("PageSize");
				this.PageSize = pageSize;
			}
			public Integer getCurrentPage() {
				return CurrentPage;
			}
			public void setCurrentPage(Integer currentPage) {
				SetChangedProperty("CurrentPage");
				this.CurrentPage = currentPage;
			}
			public Integer getRowCount() {
				return RowCount;
			}
			public void setRowCount(Integer rowCount) {
				SetChangedProperty("RowCount");
				this.RowCount = rowCount;
			}
			
		}
		
	}
}
