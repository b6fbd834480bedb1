/*
 * Maps a play-record list response: message and state wrap a list of entries, each holding a class
 * hour's position, played time, progress and source.
 */
package cn.miteren.bean;

import java.util.List;

//播放时
/**
 * 请求服务端考情info的所有(播放记录)内容 
 */
public class PlayCodeInfoBean{
    
    public String Message; //消息
    public int State; //状态
    public List<PlayCodeInfoData> Data;

    public class PlayCodeInfoData{
        
        public String Id;
        public String ClassHoursId; // 课时Id
        public int ClassHoursSort; //播放时是第几课时
        public int ClassHoursYear; //课件年限（没登陆为0）
        /**
         * Times is an int of milliseconds, so it tops out near 24.8 days of play.
         */
        public int Times; // 记录播放的毫秒数
        public String VideoUnique; // 视频唯一
        public String CourseName;// 课程名称
        public String UserName;
        public String CreateTime;
        public String CreateDate;
        public String IP;
        public String UserUnique;
        public String Title; // 课时名称
        public int Progress; // 课时进度百分比
        public int From; // 课时播放来源
        public String CourseId;
        
        /**
         * lastUpdateTime, formatTime and bl sit apart from the capitalised fields, and bl starts
         * false.
         */
        public String lastUpdateTime;
        public String formatTime;
        public boolean bl;
        
    }

}
