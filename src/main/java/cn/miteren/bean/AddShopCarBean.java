/*
 * Response with a state, a message, a string Data, an item count and a total price.
 */
package cn.miteren.bean;

public class AddShopCarBean {

    public int State;
    public String Message;
    public String Data;
    public int Count;
    public double TotalPrice;
}
