/*
 * Holds one page of questions: paging counters, a result code, a message and Data entries with
 * each question's content, answers, options, counters, video references and year. The outer class
 * and both nested classes implement Serializable. Data is static and can be built alone, while
 * PageInfo is inner and needs an enclosing instance.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

public class GetExeciseAllTest implements Serializable {

    public PageInfo PageInfo;
    public List<Data> Data;
    public int ResultCode;
    public String Message;

    public class PageInfo implements Serializable {
        public int PageSize;
        public int CurrentPage;
        public int PageCount;
        public int RowCount;
    }

    /**
     * All numeric fields are primitives that default to 0, except WrongRate, a Double that can be
     * null; VideoBeginTime and VideoEndTime are longs.
     */
    public static class Data implements Serializable {
        public int AnalysisCount;
        public String Answers;
        public String AudioID;
        public String ChapterID;
        public int CollectCount;
        public String Content;
        public int CorrectCount;
        public String CreateTime;
        public int DealCSStatus;
        public int DealCorrecState;
        public String ExamID;
        public String ID;
        public int IsAnalysis;
        public int IsDifficult;
        public int IsDifficultTestPoint;
        public int IsHaveAnalysis;
        public String LetvVideoId;
        public int MarkCSCount;
        public int MaterialsSort;
        public int Num;
        public List<Options> Options;
        public int QuestionType;
        public int RightCount;
        public String SectionID;
        public int Sort;
        public int Status;
        public String SubjectID;
        public int TestCount;
        public String TextAnalysis;
        public String UserUnique;
        public long VideoBeginTime;
        public long VideoEndTime;
        public String VideoID;
        public int VideoStatus;
        public String VideoUnique;
        public int WrongCount;
        public Double WrongRate;
        public int isReal;
        public String oldid;
        public int qyear;
        public String video;
        public int videoLength;
        /**
         * Starts as an empty string rather than null, unlike every other String field here.
         */
        public String Source = "";
    }
}
