/*
 * Maps the set-region reply: a message, a result code, and Data echoing the user name, the area
 * name, numeric province and city ids, and a class id.
 */
package cn.miteren.bean;

public class UserSetZoneBean {


    /**
     * Message :
     * Data : {"UserName":"demo_user","AreaName":"北京市","ProviceId":110000,"CityId":0,"SysClassId":"Basic"}
     */

    public String Message;
    public int ResultCode;
    public Data Data;

    public class Data {

        /**
         * UserName : demo_user
         * AreaName : 北京市
         * ProviceId : 110000
         * CityId : 0
         * SysClassId : Basic
         */

        public String UserName;
        public String AreaName;
        public int ProviceId;
        public int CityId;
        public String SysClassId;
    }
}
