/*
 * Serializable class-hour node with ids, title, unlock and type codes, video length and study
 * progress counts, and purchase flags. The video key is the VideoUnique field. Children nest nodes
 * of the same type into a tree.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

public class ClassHoursList implements Serializable {
    public String ParentID;
    public String Id;
    public String Title;
    public int UnlockWay;
    public int ClassHoursType;
    public int VideoLength;
    public int ClassHoursHistoryTimes;
    public int TotalHasGraspCount;
    public int TotalGraspCount;
    public int pBuy;
    public int HasStudyLength;
    public Boolean HasBuy;
    public String VideoUnique;
    /**
     * Recursive, so the node tree is as deep as the data it holds.
     */
    public List<ClassHoursList> Children;

    @Override
    public String toString() {
        // Includes only VideoUnique and Title.
        return "VideoUnique:" + VideoUnique + ";Title:" + Title;
    }
}
