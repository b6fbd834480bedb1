package cn.miteren.bean;

import java.util.List;

/**
 * Response whose Data groups coupons into expired, unused and used lists.
 */
public class CouponsBean {
    public Data Data;
    public String Message;
    public int State;

    public class Data {
        public List<ConpusInfo> Expired;
        public List<ConpusInfo> NotUsed;
        public List<ConpusInfo> Used;
    }
}
