/*
 * Mutable holder for one coupon entry, with every field, including the money amount and the limit,
 * kept as a String behind plain getters and setters.
 */
package cn.miteren.bean;

/**
 * 优惠券的bean列表类
 * 
 */
public class Obj_VyhList{

	private String YhNumber;
	/**
	 * Amounts are text here, so any arithmetic needs parsing by the caller, which fails on null or
	 * non-numeric strings.
	 */
	private String YhMoney;
	private String YhLimit;
	private String SysclassNames;
	private String CanUse;
	
	public String getYhNumber() {
		return YhNumber;
	}
	public void setYhNumber(String yhNumber) {
		YhNumber = yhNumber;
	}
	public String getYhMoney() {
		return YhMoney;
	}
	public void setYhMoney(String yhMoney) {
		YhMoney = yhMoney;
	}
	public String getYhLimit() {
		return YhLimit;
	}
	public void setYhLimit(String yhLimit) {
		YhLimit = yhLimit;
	}
	public String getSysclassNames() {
		return SysclassNames;
	}
	public void setSysclassNames(String sysclassNames) {
		SysclassNames = sysclassNames;
	}
	public String getCanUse() {
		return CanUse;
	}
	public void setCanUse(String canUse) {
		CanUse = canUse;
	}
}
