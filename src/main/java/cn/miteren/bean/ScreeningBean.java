package cn.miteren.bean;

import java.util.List;

/**
 * 筛选功能Bean类
 */
public class ScreeningBean{

    public String Message;// : Message
    /**
     * 200 in the sample response.
     */
    public int ResultCode;// : 200

    /**
     * One filter group per element.
     */
    public List<Data> Data;

    public class Data{

        /** 内 里来的 Attr(请参考原型) **/
        public List<Chidren> Chidren;
        /** 内 里来的 TypeName(请参考原型) **/
        public String Name;
        /** 即name带参数 **/
        public String ProperName;

        /**
         * The key is spelled "Chidren", and field names follow the response keys.
         */
        public class Chidren{

            /**
             * The parameter value sent when this option is chosen.
             */
            public String Value;// : 带参数的值
            public String Name;// : "TypeName"(或者Attr的内容)
        }
    }

}
