/*
 * Maps the self-improvement reply: a message, a result code and a Data object holding one recently
 * studied item and a list of recommended items. Unlike the neighbouring study beans, none of these
 * classes implements Serializable. Recent points at a chapter by SysClassId, with a title and a
 * progress value. Each Recommend carries a product id with both Price and CurrentPrice.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * 我的学习自我提升 Bean
 */
public class StudySelfRecommendBean {


    public String Message;
    public int ResultCode;
    public Data Data;

    public class Data
    {
        //最近学习
        public Recent Recent;
        //推荐
        public List<Recommend> Recommend;

        public class Recent
        {
            //商品id
            public String ProductsId;
            //套餐名称 (产品名称)
            public String ProductsTitle;
            //章节id
            public String SysClassId;
            //封面图片
            public String Img;
            //章节名称 进度名称
            public String SectionTitle;
            //进度
            public int Progress;
        }

        public class Recommend
        {
            //商品id
            public String ProductsId;
            //标题
            public String Title;
            //图片
            public String Img;
            //进度
            public int Progress;
            //原价
            public double Price;
            //现价
            public double CurrentPrice;
        }
    }
}
