package cn.miteren.bean;

/**
 * 面对面直播
 */
public class InsertUserZoneBean {

    public InsertUserZoneData Data;
    public String SystemCode;
    public String Token;

    /**
     * Static, so a request body can be built without an outer instance.
     */
    public static class InsertUserZoneData {
        public String UserName;//	String 	用户名
        public String SysClassId;//	String 	所选考期Id
        /**
         * Spelled ProviceId. The spelling is kept because the field name is the key.
         */
        public int ProviceId;//	Int 	所选省份Id
        public int CityId;//	Int 	所选城市Id
        public int AreaId;//	Int 	所选区县Id
        public String  AreaName;//	String 	所选区县名称
        public String KsTime;//	String 	报名成功开始学习时间

    }
}
