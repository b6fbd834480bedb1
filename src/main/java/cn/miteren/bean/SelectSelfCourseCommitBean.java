/*
 * Request body that holds a specialty ID and a paging block. PageInfo is static, so callers can
 * build it on its own before assigning it.
 */
package cn.miteren.bean;

/**
 * 选择自考专业提交bean入数
 * 
 */
public class SelectSelfCourseCommitBean{
    
    /**
     *   "PageInfo": {
     * "RecordCount": 1,"PageCount": 1,"PageIndex": 10,"PageSize": 10},"SpecialtyId":"A00010300"}
     */
    public PageInfo PageInfo;
    /**
     * Sample value is A00010300.
     */
    public String SpecialtyId;
    
    public static class PageInfo{
        
        public int PageCount;
        public int PageIndex;
        public int PageSize;
        public int RecordCount;
    
    }
}
