/*
 * Maps a live-course chat-room response: message and integer state wrap one Data object that
 * describes a course product, including channel and chat-room IDs, prices, payment flags, schedule
 * text and teacher fields. Its field list closely mirrors PPliveVipInfo.PPliveVipData, but some
 * types differ; for example, Raverage is a double here and an int there.
 */
package cn.miteren.bean;

/**
 * @Title: PPLiveChatRoomBean.java
 * @Package cn.miteren.bean
 */
public class PPLiveChatRoomBean{
    
    public String Message;
    public int State;
    public Data Data;
    
    /**
     * Non-static inner class, so each Data instance belongs to an enclosing PPLiveChatRoomBean.
     */
    public class Data{
    
        public int ActivityCount;
        public String BookType;
        public String ChannelIds; //频道ID
        public String ChatRoomId; //聊天室ID
        public String CooperCouseId;
        public String CooperSign;
        public String CourseBegin;
        public String CourseDetail;
        public String CourseEnd;
        public String CreateTime;
        /**
         * Prices are primitive doubles and read 0.0 when absent, while Prices and Inventorys are
         * separate strings, not numbers.
         */
        public double CurrentPrice;
        public String DealSign;
        public String Description;
        public String ExamName;
        public double FavourPrice;
        public String Id;
        public String Img;
        public String Inventorys;
        /**
         * Payment flags use the boxed Boolean, so an absent value stays null, and unboxing it
         * directly in a condition throws NullPointerException.
         */
        public Boolean IsPayAli;
        public Boolean IsPayCard;
        public Boolean IsPayRemit;
        public Boolean IsPayYee;
        public Boolean IsReal;
        public int IsRecommend;
        public String Keywords;
        public String LastUpdateTime;
        public String ListImg;
        public int Num;
        public String Picture;
        public String PictureLinkUrl;
        public double Price;
        public String Prices;
        public String ProClassHoursCount;
        public String ProductIntro;
        public int ProductsCount;
        public int ProductsStatus;
        public int ProductsType;
        public double Raverage; //课程评价平均分数
        public int SaleMode;
        public int Sort;
        public int Status;
        public String SubTitle;
        public String SubTitleHref;
        public String SubjectType;
        public String SysClassId;
        public String SysClassName;
        public String SysClassPath;
        public int SysClassType;
        public String TaocanType;
        public String TeacheNames;
        public String TeacherIds;
        public String Title;
        public int UseStatus;
        public int Year;

        /**
         * These lower-case fields are bound by exact name, so their case must match the keys they
         * are read from.
         */
        public String oldId;
        public int pBuy;
        public int pHit;
        public String wxadvantage;
        
    }

}
