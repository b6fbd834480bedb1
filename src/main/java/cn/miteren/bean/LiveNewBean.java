/*
 * Holds the latest-live listing: today's lives and recent lives share the RcentLive shape. Each
 * RcentLive groups, under one LiveDate, a List of entries with title, teacher, time and counts.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 最新直播二级页
 */
public class LiveNewBean {
    public Data Data;
    public String Message;
    public int ResultCode;

    public class Data {
        public List<RcentLive> ToDayLive;
        public List<RcentLive> RcentLive;

        public class RcentLive {
            public String LiveDate;
            public List<RcentLiveList> List;

            public class RcentLiveList {
                public String ActivityTitle;
                public String TeacherPortrait;
                public String TeacherName;
                public String LiveAcitivityId;
                public String LiveTime;
                public int AppointmentCount;
                public int ClassHoursStatus;
                /**
                 * IsBuy is a boxed Boolean and may be null, unlike the int counts, which default
                 * to 0.
                 */
                public Boolean IsBuy;
                public String ProductsId;
            }
        }
    }
}
