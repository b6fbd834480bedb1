/*
 * Holds a live question's answer statistics: right and wrong counts plus per-option select counts
 * and a boxed SelectPercent that may be null.
 */
package cn.miteren.bean;

import java.util.List;

public class LivingQuestionResultBean{
   public Data Data;
   public int ResultCode;
   public class Data{
       public String QuestionID;
       public int RightCount;
       public int WrongCount;
       public List<OptionStatistics> OptionStatistics;
       public  class OptionStatistics{
           public String OptionName;
           public int SelectCount;
           public Double SelectPercent;
       }
   }
}
