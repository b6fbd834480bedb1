/*
 * Holds an int result code, a message and a plain list of strings.
 */
package cn.miteren.bean;

import java.util.List;

public class GetChapterCount {

    public int ResultCode;
    public String Message;
    public List<String> Data;
}
