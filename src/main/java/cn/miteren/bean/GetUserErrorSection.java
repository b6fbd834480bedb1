/*
 * Lists the chapters in a user's wrong-answer record, each with an Id, Name and Count, plus
 * ResultCode and Message.
 */
package cn.miteren.bean;

import java.util.List;

/**错题记录中章节实体类
 */
public class GetUserErrorSection {

    public String Message;
    public int ResultCode;

    public List<Data> Data;

    public class Data {
        public String Id;
        public String Name;
        public int Count;
    }
}
