/*
 * Holds a course catalogue reply: a result code, a message and one CourseAllData that groups four
 * lists, namely course configurations, taocan types each with its own item list, SysClassTaocan
 * entries and LiveTaocan entries. Every type here only holds public fields and has no logic. All
 * nested classes are inner (non-static) classes, so creating one with new needs an enclosing
 * instance, for example data.new CourseConfig().
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseAllBean {

    public CourseAllData Data;
    public int ResultCode;
    public String Message;

    public class CourseAllData {
        public ArrayList<CourseConfig> CourseConfig;
        public ArrayList<CourseTaocanType> CourseTaocanType;
        public List<SysClassTaocan> SysClassTaocan;
        public  ArrayList<LiveTaocan> LiveTaocan;

        /**
         * Implements Serializable, as does its nested Searcher; the enclosing CourseAllData and
         * CourseAllBean do not.
         */
        public class CourseConfig implements Serializable{
            public String Title;
            public String Ico;
            public String Color;
            public Searcher Searcher;

            /**
             * ProOrder is a primitive int and reads 0 when unset, while the three Integer fields
             * stay null when unset, so callers must null-check them before unboxing.
             */
            public class Searcher implements Serializable{
            	public int ProOrder;
            	public int[] ProductsTypes;
                public Integer ProductsCourseType;
                public Integer TaocanType;
                public Integer SubjectType;
            }
        }

        public class CourseTaocanType {
            public String TaocanTypeName;
            public ArrayList<CourseTaocanList> CourseTaocanList;

            /**
             * Price and CurrentPrice are primitive doubles that default to 0.0; ClassHoursCount
             * and StopSaleDate are kept as strings, not as numbers or dates.
             */
            public class CourseTaocanList {
                public String ProductsId;
                public String Title;
                public double Price;
                public double CurrentPrice;
                public String Img;
                public List<Tags> Tags;
                public String ClassHoursCount;
                public String StopSaleDate;
                public int CanSaleCount;
                public int LimitSaleCount;
                public int pBuy;

                public class Tags {
                    public String Title;
                    public String Ico;
                    public String Color;
                    public Searcher Searcher;

                    /**
                     * Has the same fields as CourseConfig.Searcher but is a separate type and is
                     * not Serializable, so a value of one cannot be used as the other.
                     */
                    public class Searcher {
                        public int ProOrder;
                        public int[] ProductsTypes;
                        public Integer ProductsCourseType;
                        public Integer TaocanType;
                        public Integer SubjectType;
                    }
                }
            }
        }

        public class SysClassTaocan {
            public int TaocanType;
            public String Title;
            public String Discription;
            public int Percentage;
        }

        public class LiveTaocan {
            public String Title;
            public Double Price;
            public String Img;
            public String LiveActivityId;
            public String ProductsId;
            public int Count;
            public Boolean IsFreeLive;
            public Boolean IsBeingLive;
            public String Airtime;
            public String SysClassPath;
            public double ClassHoursPrice;
            public String ClassHoursCount;
        }
    }
}
