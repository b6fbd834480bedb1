/*
 * Mutable holder for one product line (ID, quantity, image, title and two prices), each read and
 * written through plain accessors.
 */
package cn.miteren.bean;

/**
 * 商品详情 的bean类
 *
 */
public class Obj_OpList{
	
	private String ProductId;
	/**
	 * Count is a primitive int, so it reads 0 until set.
	 */
	private int Count;
	private String ProductImage;
	private String ProductTitle;
	/**
	 * Price and CurrentPrice are primitive doubles, so an unset value reads 0.0 rather than null,
	 * and a missing price looks the same as a zero one.
	 */
	private double Price;
	private double CurrentPrice;
	
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setCount(int count) {
		Count = count;
	}
	public int getCount() {
		return Count;
	}
	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}
	public String getProductImage() {
		return ProductImage;
	}
	public void setProductTitle(String productTitle) {
		ProductTitle = productTitle;
	}
	public String getProductTitle() {
		return ProductTitle;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public double getPrice() {
		return Price;
	}
	public void setCurrentPrice(double currentPrice) {
		CurrentPrice = currentPrice;
	}
	public double getCurrentPrice() {
		return CurrentPrice;
	}
}
