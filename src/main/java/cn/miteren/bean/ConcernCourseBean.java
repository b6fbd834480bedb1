/*
 * Response with a message, a result code and a list of concern records.
 */
package cn.miteren.bean;

import java.util.List;

public class ConcernCourseBean {

    public String Message;
    public int ResultCode;
    public List<ConCern.ConCernData> Data;

}
