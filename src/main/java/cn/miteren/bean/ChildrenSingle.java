/*
 * Serializable chapter item with a study status, parent and own ids, a title and a status.
 */
package cn.miteren.bean;

import java.io.Serializable;

public class ChildrenSingle implements Serializable {
    public String StudyStatus;
    public String ParentId;
    public String Id;
    public String Title;
    public int Status;
}
