/*
 * Builds a chapter-mark request, sent with SystemCode and Token.
 */
package cn.miteren.bean;

public class MarkChapterBean {

    public MarkChapterData Data;
    public String SystemCode;
    public String Token;
    public static class MarkChapterData {
        public String ID;
        public String CreateTime;
        public String QuestionId;
        public String Username;
        public String MarkChapterID;
        public String MarkSectionID;
    }
    /**
     * Declaring this constructor removes Java's default no-argument one, so callers must supply
     * the data.
     */
    public MarkChapterBean(MarkChapterData data){
         Data = data;
    }
}
