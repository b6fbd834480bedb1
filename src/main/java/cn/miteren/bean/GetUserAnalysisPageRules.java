/*
 * Holds the reply listing a user's saved analysis entries; each Data item links a QuestionID with
 * its text, status, several timestamps and its approve and disapprove counts.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 收藏的解析题目
 */
public class GetUserAnalysisPageRules {
    public List<Data> Data;
    public String Message;
    public int ResultCode;

    public class Data {
        public String ID;
        public String QuestionID;
        public String content;
        public String CreateTime;
        public String ReleaseTime;
        public String ViewTime;
        public int AnalysisStatus;
        public String username;
        public int ApproveCount;
        public int NoApproveCount;
        public String QuestionContent;

    }
}
