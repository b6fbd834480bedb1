/*
 * Builds a request for a user's saved analysis entries: Data carries the page number in PageInfo
 * and the username in Query, next to SystemCode and Token.
 */
package cn.miteren.bean;

/**
 * 收藏的解析题
 */
public class GetUserAnalysisPageBean {

    public GetUserAnalysisPageBeanData Data;
    public String SystemCode;
    public String Token;

    public static class GetUserAnalysisPageBeanData {
        public GetUserAnalysisPageBeanPageInfo PageInfo;
        public GetUserAnalysisPageBeanQuery Query;

    }

    public static class GetUserAnalysisPageBeanPageInfo {
        public int CurrentPage;

    }

    public static class GetUserAnalysisPageBeanQuery {
        public String username;//	String 	用户名

    }
}
