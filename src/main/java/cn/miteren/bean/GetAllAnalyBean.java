/*
 * Builds a paged request: a GetAllAnalyData holding PageInfo and Query, plus SystemCode and Token.
 * Both constructors set only the parts passed in, so Token and SystemCode stay null until
 * assigned.
 */
package cn.miteren.bean;

public class GetAllAnalyBean {

    public GetAllAnalyData Data;
    public String SystemCode;
    public String Token;

    public GetAllAnalyBean(GetAllAnalyData data) {
        this.Data = data;
    }


    public static class GetAllAnalyData {

        public GetAllAnalyPageInfo PageInfo;
        public GetAllAnalyQuery Query;

        public GetAllAnalyData(GetAllAnalyPageInfo pageInfo, GetAllAnalyQuery query) {
            PageInfo = pageInfo;
            Query = query;
        }

        public static class GetAllAnalyQuery {
            public String QuestionID;
            public String content;
            public Boolean IsGetSimple;
            public String username;
        }

        /**
         * Has no RowCount, unlike the other page info types in these files; its three ints default
         * to 0.
         */
        public static class GetAllAnalyPageInfo {
            public int PageSize;
            public int CurrentPage;
            public int PageCount;
        }
    }

}
