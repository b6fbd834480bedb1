/*
 * Holds the reply listing a user's questions. Each question has its title, content, class, points,
 * answer count, status, and an Answerlist of replies, each with a Best flag.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 查看我的提问
 */
public class MyAskBean {

    public List<Data> Data;
    public String Message;
    public int State;

    public class Data {
        public String qTitle;
        public String qSmallTitle;
        public String Id;
        public String UserName;
        public String qContent;
        public String CreateTime;
        public String ClassId;
        public int JF;
        public int Answers;
        public int Status;
        public List<Answerlist> Answerlist;

        public class Answerlist {
            public String id;
            public String UserName;
            public String CreateTime;
            public String aContent;
            /**
             * Best is a primitive boolean, so it reads false when absent.
             */
            public boolean Best;
        }
    }
}
