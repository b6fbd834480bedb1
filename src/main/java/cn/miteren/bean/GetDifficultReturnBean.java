/*
 * Holds a result code, a message and a list of type groups, each with a name, an expiry time
 * string, int id and flag, a nullable IsBuy and a Chidren list. In each item, Count is a string
 * while QuestionCount and HasStudyCount are ints.
 */
package cn.miteren.bean;

import java.util.List;


public class GetDifficultReturnBean {



    public int ResultCode;
    public String Message;
    public List<GetDifficultReturnBeanList> Data;

    public class GetDifficultReturnBeanList {

        public String TypeName;
        public String ExpireTime;
        public int TypeID;
        public int Flag;
        public List<GetDifficultReturnBeanChidren> Chidren;
        public Boolean IsBuy;
    }

    public class GetDifficultReturnBeanChidren {

        public int ID;
        public String Count;
        public String Name;
        public int QuestionCount;
        public int HasStudyCount;
    }
}
