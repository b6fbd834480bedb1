/*
 * Maps self-study content detail: code and message wrap one Data object with product info, prices,
 * progress and a three-level tree of subjects, then chapters, then ChildrenSingle entries. Every
 * level is a Serializable non-static inner class, so serializing a node also writes its enclosing
 * objects.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 自学内容bean类
 */
public class SelfDetailBean implements Serializable{

    public int ResultCode;
    public String Message;
    public Data Data;

    public class Data implements Serializable{

        public String ProductsId; // : 产品id
        public int Progress; // : 进度
        public String ProductsTitle; // : 产品标题
        public String ProductIntro; // : 产品简介
        public double Price; // : 售价（原价
        public double CurrentPrice; // : 现价
        public int SectionCount; // : 总课时
        public int HasStudyCount; // : 已学课时
        public String Img; // : 图片路径
        public String Discount;
        /**
         * pBuy (0 or 1) and IsBuy (a nullable Boolean) both record purchase, but they are separate
         * fields that this class doesn't keep in step.
         */
        public int pBuy; // : 0:未购买1:已购买
        public Boolean IsBuy; // : false:未购买true:已购买
        public String LastStudySectionId; // : ""//上次学习
        public List<ProductsList> ProductsList;

        /**
         * Also reused directly as the Data list element of SelfContentSingleBean.
         */
        public class ProductsList implements Serializable{

            public String Id;
            public String ParentId; // : ""
            public String Title; // : 科目标题
            public int SectionCount; // : 科目总课时
            public int ReviseCount; // : 已复习课时
            public int GraspCount; // : 已掌握课时
            public int HasStudyCount; // : 二级已学课时
            public List<ChildrenSecond> Children;

            public class ChildrenSecond implements Serializable{

                public String Id;
                public String ParentId; // : ""
                public String Title; // : 章节标题
                public int SectionCount; // : 章节课时
                public int ReviseCount; // : 章节已复习
                public int GraspCount; // : 章节掌握
                public int HasStudyCount; // : 4 已学课时根据用户的播放记录
                public List<ChildrenSingle> Children;
            }
        }
    }
}
