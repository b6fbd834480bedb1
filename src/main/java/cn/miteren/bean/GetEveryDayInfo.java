/*
 * Holds a list of daily entries with exam and subject ids, subject name, day, question id string
 * and do count; here Day and DoCount are primitive ints that default to 0.
 */
package cn.miteren.bean;

import java.util.List;

public class GetEveryDayInfo {

    public List<Data> Data;

    public class Data {
        public String ExamID;
        public String SubjectID;
        public String SubjectName;
        public int Day;
        public String QuestionsID;
        public int DoCount;
    }

}
