/*
 * Holds one coupon-detail response: a message and an integer state wrapping a single Data object,
 * whose fields map by name onto the coupon keys in the sample above.
 */
package cn.miteren.bean;

/**
 *  我的优惠券服务端返回 列表类 的详细
 *
 *  YhNumber,YhMoney,YhLimit 过期时间: ExpireTime 可适用课程: sysclassNames
 */
public class MyouCouponsXqBean{
    
	//	Data={"YhNumber":"62006957810738176042","YhMoney":5,"YhLimit":10.00000,
	//	"ExpireTime":"2015-12-21 16:07:16","Discript":"满10元可用","sysclassNames":NaM}
    
	public String Message;
	public int State;
	public Data Data;
	/**
	 * Non-static inner class, so each Data instance is tied to an enclosing bean object.
	 */
	public class Data{
		
		public int Id;
		public String Title;
	    public String Discript;
	    public String YhNumber;
	    public int YhMoney;
	    public Double YhLimit;
	    public String ExpireTime;
	    public String sysclassNames;
	    
	}
}
