/*
 * Holds a live activity reply: State and Message around a Data record with the activity's title,
 * cover, times, teacher, price and status. Data also carries its VideoInfo streams, an optional
 * PushInfo, and lists typed from SubjectLuboBean and RecordDetailBean for recommended courses,
 * play types and subjects. Data, PushInfo, PushAction and VideoInfo are Serializable inner
 * classes, so serializing one also writes its enclosing objects.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

public class LivingInfo implements Serializable{


    public String Message;
    public int State;
    public Data Data ;

    public class Data implements Serializable{
        public String ID;
        public String TemplateId;
        public String ActivityTitle;
        public String ActivityCover;
        public String ActivityDescription;
        public String BeginTime;
        public String EndTime;
        public int IsRecord;
        public String TeacherId;
        public String TeacherName;
        public String TeacherPortrait;
        public String LiveCourseID;
        public String ProductsId;
        public double Price;
        public int Sort;
        public int Status;
        public int MemberCount;
        public String CreateTime;
        /**
         * IsAppointment is a boxed Boolean that can be null, while IsBuyProducts is a primitive
         * that defaults to false.
         */
        public Boolean IsAppointment;
        public List<VideoInfo> VideoInfo;
        public int BuyType;
        public PushInfo PushInfo;
        public int UseStatus;
        public int BuyLiveCourseStatus;
        public int Count;
        public String HandOut;
        public boolean IsBuyProducts;
        public List<SubjectLuboBean.SubjectLuboData> RecommendCourse;
        public List<RecordDetailBean.RecordDetailData.CoursePlaySubjectType> CoursePlaySubjectType;
        public List<RecordDetailBean.RecordDetailData.Subjects> Subjects;
        /*
        * 推送详情类
        * */
        public class PushInfo implements Serializable{
            public int Times;
            public PushAction PushAction;

            /**
             * Pairs the int Type and TypeAction codes with a PushData payload; it is bound to its
             * PushInfo, which in turn is bound to Data.
             */
            public class PushAction implements Serializable{
                public int Type;
                public int TypeAction;
                public PushData Data;
            }
        }
        public class VideoInfo implements Serializable{
            public String LiveActivityId;
            public String VideoId;
            public String PlayPageUrl;
            public String PushUrl;
            public int ActivityStatus;
            public String LastUpdateTime;
            public String StreamId;
            /**
             * Status is a string here, while ActivityStatus is an int.
             */
            public String Status;
            public String CreateTime;
            public String activityName;
            public String VideoUnique;
            public String UserUnique;
            public String Machine;
            public String Activityid;
        }
    }

}
