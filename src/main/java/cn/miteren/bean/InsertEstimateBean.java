/*
 * Builds a user review: one CommentDetail with the text, target FKID, category, module and source,
 * plus CommentItemDetails giving a Score for each ScoreItemID.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 新版用户评价bean
 */
public class InsertEstimateBean {

    public InsertEstimateData Data;


    public static class InsertEstimateData{
        public CommentDetail CommentDetail;
        public List<CommentItemDetails> CommentItemDetails;

        public static class CommentDetail{
            public String CategoryID;
            public String CommentContent;
            public String FKID;
            /**
             * ModuleId is a boxed Integer and can stay null, unlike RemarkSource, which defaults
             * to 0.
             */
            public Integer  ModuleId;
            public int RemarkSource;
            public String UserName;

        }

        public static class CommentItemDetails{
            public Double Score;
            public int ScoreItemID;

        }

    }
}
