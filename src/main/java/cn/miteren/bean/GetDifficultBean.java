/*
 * Builds a request with Token, SystemCode and a static data part holding a subject id, a user name
 * and five int settings that default to 0.
 */
package cn.miteren.bean;


public class GetDifficultBean {


    public GetDifficultBean.GetDifficultBeanData Data;
    public String Token;
    public String SystemCode;

    public static class GetDifficultBeanData {
        public String SubjectID;
        public int DifficultType;
        public int DifficultyRate;
        public int DifficultError;
        public int count;
        public int IsEmpty;
        public String username;
    }
}
