/*
 * Builds a past-papers query. LinianSubmit wraps a LinianInfo that pairs a LinianQuery of filters
 * with a LinianPageInfo, so the object graph is built bottom-up through constructors.
 */
package cn.miteren.bean;

/**
 * 历年真题
 */
public class LinianSubmit  {
    public LinianInfo data ;
    public LinianSubmit(LinianInfo data){
        this.data = data;
    }

    public static class LinianInfo{
        public LinianQuery query ;
        public LinianPageInfo pageInfo;
        public LinianInfo(LinianQuery query ,LinianPageInfo pageInfo){
            this.query = query;
            this.pageInfo = pageInfo;
        }
    }
    public static class LinianQuery{
        public String ApplicationID;
        public String subjectID;
        public String UserName;
        /**
         * year and paperType are strings and TagIsDelete is a boxed Boolean, so unset filters stay
         * null.
         */
        public String year;
        public String paperType;
        public String examID;
        public String TagID;
        public Boolean TagIsDelete;

    }
    public static class LinianPageInfo{
        public String pageSize  ;
        public String currentPage;
        public LinianPageInfo(String pageSize , String currentPage){
            this.pageSize = pageSize;
            this.currentPage = currentPage;
        }
    }
}
