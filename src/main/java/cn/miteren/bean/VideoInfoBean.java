/*
 * Holds one video's play details in private fields with getters and setters. It is Serializable
 * with a fixed serialVersionUID of 1L. Eight public static String constants give key names for the
 * same eight properties.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * 视频播放内容实体类
 */
public class VideoInfoBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String uu;
	private String vu;
	private String key;
	private	String title;
	private String classHoursId;
	private String courseTitle;
	private String path; //视频路径
	private String isnewVideo;//是否为新视频
	
	/**
	 * The constants are not final, so any code can reassign them. CLASSHOURSID is "ClassHoursId"
	 * and ISNEWVIDEO is "isNewVideo", whose case differs from the fields classHoursId and
	 * isnewVideo.
	 */
	public static String UU = "uu";
	public static String VU = "vu";
	public static String KEY = "key";
	public static String TITLE = "title";
	public static String CLASSHOURSID = "ClassHoursId";
	public static String COURSETITLE = "courseTitle";
	public static String PATH = "path";
	public static String ISNEWVIDEO = "isNewVideo";
	
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	public String getClassHoursId() {
		return classHoursId;
	}
	public void setClassHoursId(String classHoursId) {
		this.classHoursId = classHoursId;
	}
	public String getCourseTitle() {
		return courseTitle;
	}
	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}
	public String getUu() {
		return uu;
	}
	public void setUu(String uu) {
		this.uu = uu;
	}
	public String getVu() {
		return vu;
	}
	public void setVu(String vu) {
		this.vu = vu;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIsnewVideo() {
		return isnewVideo;
	}
	public void setIsnewVideo(String isnewVideo) {
		this.isnewVideo = isnewVideo;
	}
	/**
	 * Leaves out path and isnewVideo, so two beans that differ only in those fields print alike.
	 */
	@Override
	public String toString() {
		return "VideoInfoBean [uu=" + uu + ", vu=" + vu + ", key=" + key
				+ ", title=" + title + ", classHoursId=" + classHoursId
				+ ", courseTitle=" + courseTitle + "]";
	}

}
