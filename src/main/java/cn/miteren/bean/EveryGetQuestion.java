/*
 * Defines an ApiRequest whose payload holds exam and subject ids, a subject name, a day, a
 * question id string and a do count. Each setter passes its own field name to SetChangedProperty,
 * inherited from PropertyBean, before storing the value.
 */
package cn.miteren.bean;

import cn.miteren.base.ApiRequest;
import cn.miteren.base.PropertyBean;

public class EveryGetQuestion extends ApiRequest<EveryGetQuestion.EveryGetQuestionData> {

    public static class EveryGetQuestionData extends PropertyBean {
        private String ExamID;
        private String SubjectID;
        private String SubjectName;
        private Integer Day;
        private String QuestionsID;
        private Integer DoCount;

        public String getExamID() {
            return ExamID;
        }

        public void setExamID(String examID) {
            SetChangedProperty("ExamID");
            ExamID = examID;
        }

        public String getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(String subjectID) {
            SetChangedProperty("SubjectID");
            SubjectID = subjectID;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String subjectName) {
            SetChangedProperty("SubjectName");
            SubjectName = subjectName;
        }

        public Integer getDay() {
            return Day;
        }

        /**
         * Takes a primitive int that is boxed into the Integer field, so this setter can never
         * store null, though getDay returns null until it is first called.
         */
        public void setDay(int day) {
            SetChangedProperty("Day");
            Day = day;
        }

        public String getQuestionsID() {
            return QuestionsID;
        }

        public void setQuestionsID(String questionsID) {
            SetChangedProperty("QuestionsID");
            QuestionsID = questionsID;
        }

        public Integer getDoCount() {
            return DoCount;
        }

        /**
         * Unlike setDay it accepts an Integer, so null can be stored, and SetChangedProperty is
         * still called with DoCount.
         */
        public void setDoCount(Integer doCount) {
            SetChangedProperty("DoCount");
            DoCount = doCount;
        }
    }
}
