package cn.miteren.bean;

/**
 * 提交做题历史接口BEAN
 */
public class SubmitPushBean {


    /**
     * Data : {"ID":"主键","SubjectID":"专业id","ExamID":"考试id","QuestionID":"题id","UserOptionsID":"用户选项id","UserOptionsName":"用户选项name","IsRight":1,"Username":"用户名","ChapterID":"章id","CreateTime":"创建时间","UpdateTime":"更新日期","PaperHistoryID":"测试历史id","SectionID":"节id"}
     * SystemCode : 1486378600000
     * Token : <token>
     */


    public SubmitPushData Data;

    /**
     * 提交时间
     */
    public String SystemCode;

    /**
     * 登陆token
     */
    public String Token;


    /**
     * Static nested class, so it can be built without a SubmitPushBean; no constructor is given,
     * so the Data field must be assigned directly.
     */
    public static class SubmitPushData {

        /**
         * ID : 主键
         * SubjectID : 专业id
         * ExamID : 考试id
         * QuestionID : 题id
         * UserOptionsID : 用户选项id
         * UserOptionsName : 用户选项name
         * IsRight : 1
         * Username : 用户名
         * ChapterID : 章id
         * CreateTime : 创建时间
         * UpdateTime : 更新日期
         * PaperHistoryID : 测试历史id
         * SectionID : 节id
         */


        public String ID;

        public String SubjectID;

        public String ExamID;

        public String QuestionID;

        public String UserOptionsID;

        public String UserOptionsName;

        /**
         * The class comment gives 1 as a sample value; 0 is the default when never set.
         */
        public int IsRight;

        public String Username;

        public String ChapterID;

        public String CreateTime;

        public String UpdateTime;

        public String PaperHistoryID;

        public String SectionID;

        /**
         * Source is not listed in the class comment; it defaults to 0 when left unset.
         */
        public int Source;
    }
}
