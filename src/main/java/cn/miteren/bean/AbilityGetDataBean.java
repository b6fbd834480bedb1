/*
 * Response with a message, a result code and a Data block of int rank, average and correct-answer
 * counts and rates.
 */
package cn.miteren.bean;

public class AbilityGetDataBean {

    public Data Data;
    public String Message;
    public int ResultCode;

    public class Data {
        public int Rank;
        public int Avg;
        public int AvgRight;
        public int RightRank;
        public int RightCount;
        public int RightRate;
        public int TestCount;
    }
}
