/*
 * Holds one pushed live-session item with its IDs, type, title, content, position and a list of
 * PushData.Button entries.
 */
package cn.miteren.bean;

import java.util.List;

public class LivingGetQuestionBean{
    public String LiveActivityId;
    public String ID;
    public int ring;
    public String PushTime;
    public String Type;
    public String TypeAction;
    public String Title;
    public String ProductId;
    public int MyProperty;
    public List<PushData.Button> Button ;
    public String Url;
    public String Content;
    public int Position;
    public String url;


}
