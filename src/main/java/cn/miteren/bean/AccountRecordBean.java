/*
 * Response holding a state, a message and Data with paging info and a list of account records.
 * Each record has a creation time, a type, an amount and a description.
 */
package cn.miteren.bean;

import java.util.List;

public class AccountRecordBean {

    public int State;
    public String Message;
    public Data Data;

    public class Data {

        public PageInfo PageInfo;
        public List<AccountRecordList> AccountRecordList;

        public class PageInfo {

            public int PageIndex;
            public int PageSize;
            public int PageCount;
            public int RecordCount;

        }

        public class AccountRecordList {

            public String CreateTime;
            public int VariType;
            /**
             * A boxed Double, so it is null when no value was assigned.
             */
            public Double VariAmount;
            public String Discription;
            public String VariAmountString;

        }
    }
}
