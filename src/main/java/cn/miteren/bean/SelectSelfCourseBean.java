/*
 * Paged recommendation response: code and message wrap a list of StudySelfRecommendBean recommend
 * entries and a PageInfo with row, page and size counts.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 选择自考专业获取推荐课程    bean类
 */
public class SelectSelfCourseBean{

    public int ResultCode; // 200 查询成功
    public String Message;
    public List<StudySelfRecommendBean.Data.Recommend> Data;
    public PageInfo PageInfo;

    public class PageInfo{

        public int RowCount;
        public int PageCount;
        public int CurrentPage;
        public int PageSize;
    }
}
