/*
 * Builds a paged request: an EveryPageData with PageInfo and Query, an optional sort field and
 * way, and Token and SystemCode strings. All nested classes are static and every value field is
 * boxed, so anything left unset stays null instead of 0.
 */
package cn.miteren.bean;

public class EveryPage {

    public EveryPageData Data;
    public String Token;
    public String SystemCode;

    /**
     * Sets only Data; Token and SystemCode are left null here.
     */
    public EveryPage(EveryPageData data) {
        this.Data = data;
    }

    public static class EveryPageData {
        public EveryPagePageInfo PageInfo;
        public EveryPageQuery Query;
        public Integer SortField;
        public Integer SortWay;

        public EveryPageData(EveryPagePageInfo pageInfo, EveryPageQuery query) {
            this.PageInfo = pageInfo;
            this.Query = query;
        }

        public static class EveryPageQuery {
            public String ExamId;
            public String SubjectID;
            public Integer Day;
            public Boolean IsGetSimple;
        }

        public static class EveryPagePageInfo {
            public Integer CurrentPage;
            public Integer PageCount;
            public Integer PageSize;
            public Integer RowCount;
        }
    }

}
