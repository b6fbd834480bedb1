/*
 * The instance fields hold uu, vu, name, id, path and subject name for one video. The static
 * strings are the column names DownloadDatabase uses when inserting into zhangjiekedowninginfo.
 */
package cn.miteren.bean;

/************************************************************
 * 内容摘要 ：缓存视频存储章节
 */

public class ZhangjieInfoBean {
	
	public String uu;
	public String vu;
	public String videoName;
	public String videoID;
	public String videoPath;
	public String subjectName;
	
	public static String UU = "uu";
	public static String VU = "vu";
	public static String VideoName = "videoname";
	public static String VideoID = "videoid";
	public static String VideoPath = "videopath";
	public static String SubjectName = "subjectname";

}
