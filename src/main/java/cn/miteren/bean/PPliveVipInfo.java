/*
 * Maps a list response of VIP live courses: message and state wrap a list of course entries
 * carrying IDs, prices, payment flags, sale mode, status and schedule data. The entry class is
 * static and Serializable, and its fields are primitives, Strings or Booleans, so a single entry
 * can be serialized on its own without the outer object.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

public class PPliveVipInfo{

    public String Message;
    public int State;
    public List<PPliveVipData> Data;

    /**
     * No serialVersionUID is declared, so the ID is computed from the class shape, and adding or
     * removing a field makes entries serialized earlier unreadable.
     */
    public static class PPliveVipData implements Serializable{

        public String BookType;
        public int ActivityCount;
        public String Id;
        public String ChannelIds; //房间直播需要用到的ID key:直播状态（1：进行中；2：回看；6：预告）value:回看是videoId,其他:ppchannelId
        public String ChatRoomId;
        public String DealSign;
        public String oldId;
        public int pHit;
        public int pBuy;
        public String CooperCouseId;
        public String CooperSign;
        public String CourseBegin;
        public String CourseDetail;
        public String CourseEnd;
        public String CreateTime;
        /**
         * Primitive doubles read 0.0 when the value is absent.
         */
        public double CurrentPrice;
        public String Description;
        public String ExamName;
        public double FavourPrice;
        public String Img;
        public String Inventorys;
        /**
         * Boxed Booleans stay null when absent; check for null before unboxing.
         */
        public Boolean IsPayAli;
        public Boolean IsPayCard;
        public Boolean IsPayRemit;
        public Boolean IsPayYee;
        public Boolean IsReal;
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
        /**
         * Raverage is an int here, so it holds only whole-number averages, unlike the double in
         * PPLiveChatRoomBean.
         */
        public int Raverage; //课程评价平均分数
        public int SaleMode; // 0:随到随学 1:在线授课 2.直播
        public int Sort; // 排序
        public int Status; //0:审核中；1:已上架；2:未上架；3:已下架；4:删除 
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
        public String NextTime;
        public int EndCount; //私有的参数 如果课程回看笔数==Num 不定期刷新课程状态
        public int Year;
        public String wxadvantage;
    }
}
