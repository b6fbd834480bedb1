/*
 * Builds a request with Token, SystemCode and a static data part holding an id, a creation time
 * string, a user name, an application id and two int codes, UnlockWay and UnlockType, which
 * default to 0.
 */
package cn.miteren.bean;


public class ExerciseTestUnlockBean {


    public ExerciseTestUnlockBean.ExerciseTestUnlockBeanData Data;
    public String Token;
    public String SystemCode;

    public static class ExerciseTestUnlockBeanData {
        public String ID;
        public String creatTime;
        public int UnlockWay;
        public String username;
        public String ApplicationID;
        public int UnlockType;
    }
}
