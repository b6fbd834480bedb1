/*
 * Serializable record of one class hour: IDs, title, handout, played time, progress, status, video
 * data, purchase flags and price.
 */
package cn.miteren.bean;

import java.io.Serializable;

public class RecentClassHours implements Serializable{
	
	public String Id;
	public String ParentId;
	public String Title;
	public String JiangYi;
	public int Times;
	public int Progress;
	public int ClassHourType;
	public int ClassHoursStatus;
	public String UserUnique;
	public String VideoUnique;
	public String VideoLength; //: "07:43",
    /**
     * Boxed Booleans can be null, as the RecordDetailSpreadBean sample shows for IsBuy.
     */
    public Boolean IsBuy;
    public Boolean IsSupportSingleBuy;
	public double ClassHoursPrice;
}
