/*
 * Holds both request fields (SystemCode and Token) and response fields (Message and ResultCode)
 * around one concern record. ConcernCourseBean reuses that record type.
 */
package cn.miteren.bean;

public class ConCern {

    public String Message;
    public int ResultCode;
    public ConCernData Data;
    public String SystemCode;
    public String Token;

    /**
     * Leaves Data null; the other constructor sets it.
     */
    public ConCern() {

    }

    public ConCern(ConCernData Data) {
        this.Data = Data;
    }

    public static class ConCernData {

        public String CreateTime;
        public String SubjectID;
        public String FKID;
        public String HasStudyLength;
        public String VideoLength;
        public String content;
        public int ConcernType;
        public String username;
    }
}
