/*
 * Serializable configuration response. It holds application settings, course and live flags, a
 * skin code, a sign value and a list of modules, each with an optional action. Every nested class
 * implements Serializable too. Java serialization writes nested objects, and the outer instance
 * that inner classes reference, so a non-serializable member would throw NotSerializableException.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

public class AppConfigBean implements Serializable {

    public int ResultCode;
    public String Message;
    public Data Data;

    public class Data implements Serializable  {

        /**
         * Holds application text fields and service keys as strings, plus a tree of child classes.
         */
        public AppAppliaction Appliaction;
        public int ShowCourse;
        public int ShowLive;
        public String SkinCode;
        public int Flag;
        public String sign;
        public List<Modules> Modules;

        public class AppAppliaction implements Serializable {

            public String Name;
            public String Title;
            public String Ico;
            public String UmengAppID;
            public String JPushAppKey;
            public String QQAppID;
            public String QQAppKey;
            public String WXAppID;
            public String WXAppSecret;
            public String WeiXinPay_MCHID;
            public String WeiXinPay_KEY;
            public String CCUrl;
            public String BaiduAppID;
            public List<Children> Children;

            public class Children implements Serializable{

                public String ClassID;
                public String Title;
                public String Ico;
                public int Sort;
                public int AppType;
                public String TypeIco;
                /**
                 * Recursive, so the child tree is as deep as the data it holds.
                 */
                public List<Children> Children;

            }
        }

        public class Modules implements Serializable{

            public String ModuleCode;
            public String Title;
            public String Description;
            public String Ico;
            public int Sort;
            public ModuleAction ModuleAction;
            /**
             * A boxed Boolean, so it stays null when no value was assigned.
             */
            public Boolean IsCost;

            public class ModuleAction implements Serializable{

                public int Type;
                public int TypeAction;
                /**
                 * Carries an optional tag id for the module's action.
                 */
                public ModuleActionData Data;

                public class ModuleActionData implements Serializable{

                    public String TagID;
                }
            }
        }
    }
}
