/*
 * Has the same fields as GetDifficultBean but is a distinct type, so an instance of one cannot be
 * passed where the other is expected.
 */
package cn.miteren.bean;


public class GetDifficultQuestionBean {




    public GetDifficultQuestionBean.GetDifficultQuestionBeanData Data;
    public String Token;
    public String SystemCode;

    public static class GetDifficultQuestionBeanData {
        public String SubjectID;
        public int DifficultType;
        public int DifficultyRate;
        public int DifficultError;
        public int count;
        public int IsEmpty;
        public String username;
    }
}
