/*
 * Holds one play-record row for the history screen. The static string constants give key names for
 * those values, and the private fields with accessors hold the values themselves; toString prints
 * every field, including the checkbox flag bl.
 */
package cn.miteren.bean;

//去播放记录界面展示的bean
/**
 * 	
 * 	//自定义的
	{"FORMATTIME":"lastUpdateTime 更新的","Times":"播放的时间","CLASSHOURSSORT":
	"第几节 sort字段"}
 */
public class PlayRecordInfoBean{
    
    /**
     * Public static but not final, so reassigning one changes the key for every user of this
     * class.
     */
    public static String CLASSHOURSID = " ClassHoursId"; //点击事件传过来需要请求课时目录的值
    public static String FORMATTIME = "formatTime"; // 日期
    public static String TIMES = "Times"; // 播放时间
    public static String COURSENAME = "CourseName"; // 课程名称
    public static String CLASSHOURSSORT = "ClassHoursSort"; // 第几节
    
    private String classHoursId; //id值
    private String formatTime;
    /**
     * times is a long, while Times in PlayCodeInfoBean is an int, so copying from there widens
     * without loss.
     */
    private long times;
    private String courseName;
    private int classHoursSort;
    /**
     * Starts false until setBl is called.
     */
    private boolean bl;//单选框的 boolean 值
    
    public boolean isBl(){
        return bl;
    }

    
    public void setBl(boolean bl){
        this.bl = bl;
    }

    public String getClassHoursId(){
        return classHoursId;
    }
    
    public void setClassHoursId(String classHoursId){
        this.classHoursId = classHoursId;
    }
    
    public String getFormatTime(){
        return formatTime;
    }
    
    public void setFormatTime(String formatTime){
        this.formatTime = formatTime;
    }
    
    public long getTimes(){
        return times;
    }
    
    public void setTimes(long times){
        this.times = times;
    }
    
    public String getCourseName(){
        return courseName;
    }
    
    public void setCourseName(String courseName){
        this.courseName = courseName;
    }
    
    public int getClassHoursSort(){
        return classHoursSort;
    }
    
    public void setClassHoursSort(int classHoursSort){
        this.classHoursSort = classHoursSort;
    }

    /**
     * Example: with classHoursId c1 and times 3000 set, this prints PlayRecordInfoBean
     * [classHoursId=c1, formatTime=null, times=3000, courseName=null, classHoursSort=0, bl=false];
     * unset strings show as null.
     */
    @Override
    public String toString(){
        return "PlayRecordInfoBean [classHoursId=" + classHoursId + ", formatTime=" + formatTime + ", times=" + times
                + ", courseName=" + courseName + ", classHoursSort=" + classHoursSort + ", bl=" + bl + "]";
    }

}
