/*
 * Maps a chapter-progress reply: a result code and a message plus one Data object with progress
 * counters, the class-hours ids to resume from, and the list of class-hours entries. Data is a
 * non-static inner class, so serializing it also writes its enclosing StudyChapterBean.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 章节Bean
 */
public class StudyChapterBean implements Serializable{

    
    public int ResultCode;
    public String Message;
    public Data Data;

    public class Data implements Serializable
    {
        //开始学习的classHoursId
        public String LastStudyClassHoursId;
        //学习进度
        public int StudyProgress;
        //已经掌握课时数量
        public int TotalHasGraspCount;
        //掌握进度
        public int GraspProgress;
        //最后一次按进度掌握到的classHoursId 
        public String LastGraspClassHoursId;
        //总的已经掌握的数量
        public int TotalGraspCount;
        public int PreviousYear;
        //总已学课时数量
        public String TotalHasHoursCount;
        //总课时数量
        public String TotalHoursCount;
        // 课时集合
        public List<ClassHoursList> ClassHoursList;
  
    }
}
