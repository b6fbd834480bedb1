/*
 * Maps the response for one expanded course node: code and message wrap a Data object with the
 * node's IDs, title, expand flag, expiry text and two lists of RecentClassHours. Its shape matches
 * the Courses level of RecordDetailBean.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 课时记录内容的 点击详情Bean
 * @see cn.miteren.bean.RecordDetailBean
 */
public class RecordDetailSpreadBean{
    
    /**
     * ResultCode : 100
     * Message : terst
     * Data : {"ParentId": "336aec8e-1257-484d-fffe-90c186397baf",
     * "Id":"336aec8e-1257-484d-fffe-90c186397baf","Title": "章节测试","IsSpread":false,
     * "RecentClassHours":[{"Id":"f8d7a252-db2b-4788-9dd8-10d9ec8bf279","ParentId":
     * "336aec8e-1257-484d-fffe-90c186397baf","Title":"绪论","JiangYi":null,
     * "Times":0,"Progress":0,"ClassHourType":0,"ClassHoursStatus":0,
     * "UserUnique":"00000000-0000-0000-0000-000000000000","VideoUnique":""
     * ,"IsBuy":null,"ClassHoursPrice":0,"IsSupportSingleBuy":null}],
     * "OldClassHours":null,"IsBuy":false,"ClassHoursPrice":0.00000,
     * "IsSupportSingleBuy":false,"ExpireTime":null,"IsExpired":false}
     */
    public int ResultCode;
    public String Message;
    public RecordDetailSpreadData Data;
    
    public class RecordDetailSpreadData{
        
        public String ParentId;
        public String Id;
        public String Title;
        /**
         * Boxed, so a missing key leaves it null rather than false.
         */
        public Boolean IsSpread;
        /** 整个内是  成员变量 **/
        public List<RecentClassHours> RecentClassHours;
        /**
         * Can arrive as null, as in the sample above, so check it before iterating.
         */
        public List<RecentClassHours> OldClassHours;
        public String ExpireTime; // 有效期
    }

}
