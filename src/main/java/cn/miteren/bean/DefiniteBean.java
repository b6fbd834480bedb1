/*
 * Holds a result code, a message and a list of entries, each with a title, url, icon and two int
 * type codes that default to 0.
 */
package cn.miteren.bean;

import java.util.List;

public class DefiniteBean {

    public int ResultCode;
    public String Message;
    public List<Data> Data;

    public class Data {
        public String Title;
        public String Url;
        public String Ico;
        public int TypeAction;
        public int Type;
    }
}
