/*
 * Maps a carousel reply: a message, a state code, a long flag and a list of entries, each with an
 * image, two type codes and a link.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的学习轮播Bean
 */
public class StudyADBean implements Serializable{


    public String Message;
    public int State;
    public long flag;
    public List<StudyADData> Data;

    public class StudyADData implements Serializable{
        public String img;
        public int type;
        public int type_action;
        public String url_link;
    }
}
