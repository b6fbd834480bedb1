/*
 * Paged query request. An envelope with a token and a system code wraps Data, which pairs page
 * info with query filters for user, concern type, a simple-result flag and a foreign key. Both the
 * envelope and its Data are built only through constructors that take their parts, so neither has
 * a no-argument constructor.
 */
package cn.miteren.bean;

public class ConcernGetPageBean {

    public String SystemCode;
    public String Token;
    public ConcernGetPageData Data;

    public ConcernGetPageBean(ConcernGetPageData Data) {
        this.Data = Data;
    }

    public static class ConcernGetPageData {

        public ConcernGetPagePageInfo PageInfo;
        public ConcernGetPageQuery Query;

        public ConcernGetPageData(ConcernGetPagePageInfo pageInfo,ConcernGetPageQuery query){
            this.PageInfo = pageInfo;
            this.Query = query;
        }

        /**
         * Holds the current page, the page size, and row and page counts.
         */
        public static class ConcernGetPagePageInfo {

            public int CurrentPage;
            public int PageSize;
            public int RowCount;
            public int PageCount;
        }

        public static class ConcernGetPageQuery {

            public String username;
            public int ConcernType;
            public Boolean IsGetSimple;
            public String FKID;
        }
    }
}
