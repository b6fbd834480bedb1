/*
 * Request envelope for submitting a test paper, with a token and a system code. BatchTestData
 * holds the paper id, status, source, total and user scores, seconds used, and one history entry
 * per answered question. The setters only assign the public fields.
 */
package cn.miteren.bean;

import java.util.List;

public class BatchTestBean {

    public BatchTestData Data;
    public String SystemCode;
    public String Token;

    public void setData(BatchTestData Data) {
        this.Data = Data;
    }

    /**
     * Static, so BatchTestData can be created without a BatchTestBean instance; the nested history
     * class is static for the same reason.
     */
    public static class BatchTestData {

        public String PaperID;
        public int Status;
        public int Source;
        public String Username;
        public int TotalScore;
        public int UserScore;
        public int UsedSeconds;
        public List<BatchTestQuestionHistorys> QuestionHistorys;

        public void setQuestionHistorys(List<BatchTestQuestionHistorys> QuestionHistorys) {
            this.QuestionHistorys = QuestionHistorys;
        }

        public static class BatchTestQuestionHistorys {

            public String ID;
            public int Source;
            public String QuestionID;
            public String UserOptionsID;
            public String UserOptionsName;
            public String Username;
            /**
             * An int flag rather than a boolean.
             */
            public int IsRight;
        }
    }
}
