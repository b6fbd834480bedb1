/*
 * Coupon entry with a description, an expiry string, a title, a use state and a coupon number.
 */
package cn.miteren.bean;

public class ConpusInfo {
    public String Discript;
    public String ExpireTime1;
    public String Title;
    public int UseState;
    public String YhNumber;
}
