package cn.miteren.bean;

/**
 * 检查更新App版本 Bean
 */
public class UpdateAppBean {


    /**
     * Message : xxxxxxxx
     * Data : {"AppSize":23.56,"VersionNo":1.1,"UpdateStatus":0,"Address":"http://update.example/app.apk","Description":"1、优化用户体验"}
     */

    public String Message;
    public Data Data;
    public int ResultCode;

    public class Data {
        /**
         * AppSize : 23.56
         * VersionNo : 1.1
         * UpdateStatus : 0
         * Address : http://update.example/app.apk
         * Description : 1、优化用户体验
         */

        public Double AppSize;
        /**
         * A Double version compares 1.10 equal to 1.1 and cannot express versions such as 1.1.2.
         */
        public Double VersionNo;
        /**
         * The sample shows 0; no other value is given a meaning here.
         */
        public int UpdateStatus;
        public String Address;
        public String Description;
    }
}
