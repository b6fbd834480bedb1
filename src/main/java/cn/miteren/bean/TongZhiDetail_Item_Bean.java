/*
 * Holds one message row for a list item in six private String fields. The constructor sets all six
 * together, and plain getters and setters read or change them afterwards.
 */
package cn.miteren.bean;

/**
 *	消息中心详情Item消息内容Bean
 */
public class TongZhiDetail_Item_Bean {
	
	private String Username;
	private String SubjectID;
	private String Title;
	/**
	 * IsRead is a String here while TongZhiDetail_Bean.Data.IsRead is an int, so copying between
	 * them needs String.valueOf or similar.
	 */
	private String IsRead;
	private String CreateTime;
	private String MessContent;
	
	
	/**
	 * All six parameters are Strings, so swapping two arguments still compiles. Keep the order
	 * username, subjectID, title, isRead, createTime, messContent.
	 */
	public TongZhiDetail_Item_Bean(String username, String subjectID, String title, String isRead,
			String createTime, String messContent) {
		super();
		Username = username;
		SubjectID = subjectID;
		Title = title;
		IsRead = isRead;
		CreateTime = createTime;
		MessContent = messContent;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getSubjectID() {
		return SubjectID;
	}
	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getIsRead() {
		return IsRead;
	}
	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getMessContent() {
		return MessContent;
	}
	public void setMessContent(String messContent) {
		MessContent = messContent;
	}
}
