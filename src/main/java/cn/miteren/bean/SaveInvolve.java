/*
 * Submits per-chapter participation: a chapter name with past and current counts, plus a list of
 * its sections, each carrying the same pair of counts.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 制作学习课程，每个章节参加学习的人数(提交给服务端)[已提交]
 */
public class SaveInvolve{
	
	/** text 内 **/
    public List<ChapterChildren> child;

    /**
     * Keeps the given list reference.
     */
    public SaveInvolve(List<ChapterChildren> child){
        this.child = child;
    }

    public static class ChapterChildren{
        public String sectionName; // 课时名称
        public int trueSectionCount; // 曾经该课时人数
        public int sectionCount; // 目前该课时人数
    }

    public String chapterName; // 章节名称
    public int truechapterCount; // 曾经该章节人数
    public int chapterCount; // 目前该章节人数
}
