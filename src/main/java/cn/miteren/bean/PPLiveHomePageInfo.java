/*
 * Holds the live home page response: an integer state and a list of sessions, each with schedule
 * times, teacher, template, cover and live-status fields.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 直播首页
 */
public class PPLiveHomePageInfo{
    
    public int State;
    /**
     * Sort : 1 CreateTime : 2016-04-01 15:07:00 IsRecord : 1 BeginTime : 2016-04-01
     * 15:09:00 TemplateId : 5d80eee6-7365-4ace-8ac9-93c16314d66c Status : 1
     * TeacherName : HandOut: LiveCourseID : c5720155-583e-402f-bc08-596bca1299d9
     * TeacherId : a66d1ebe-5ecf-4be8-aba2-55842f82fbe2 ActivityTitle : LiveStatus :
     * 1 ID : 8b6c9806-e1c0-4473-ab49-3733000c6152 VideoInfo : EndTime : 2016-04-01
     * 15:10:00 ActivityDescription : TeacherPortrait :
     */
    public List<PPLiveHomePageData> Data;
    
    /**
     * Static nested class, so entries can be built without an outer PPLiveHomePageInfo instance.
     */
    public static class PPLiveHomePageData{
        
        /**
         * Sort, IsRecord, Status and LiveStatus are ints; the sample above shows 1 for each.
         */
        public int Sort;
        /**
         * Times stay as text in the sample's yyyy-MM-dd HH:mm:ss form, and parsing them is left to
         * callers.
         */
        public String CreateTime;
        public int IsRecord;
        public String BeginTime;
        public String TemplateId;
        public int Status;
        public String TeacherName;
        public String HandOut;
        public String LiveCourseID;
        public String TeacherId;
        public String ActivityTitle;
        public int LiveStatus;
        public String ID;
        public String VideoInfo;
        public String EndTime;
        public String ActivityDescription;
        public String TeacherPortrait;
        public String ActivityCover;
        
    }
}
