/*
 * Request envelope with a token and a system code. Data identifies the application, product type,
 * chapter and tag ids, unlock type, user and level flag.
 */
package cn.miteren.bean;

public class ChapterNewBean {

    public ChapterNewBeanBeanData Data;
    public String SystemCode;
    public String Token;

    public static class ChapterNewBeanBeanData {
        public String ApplicationID;
        public int ProductsType;
        public String ID;
        public String TagID;
        public int UnlockType;
        public String username;
        public int IsLevel;
    }
}
