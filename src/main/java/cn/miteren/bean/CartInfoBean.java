package cn.miteren.bean;

/**
 * Cart entry of Activity_buy_list.cartInfos. That list is never filled; the cart rows themselves
 * are CartBuyBean.CartBuyData.
 */
public class CartInfoBean {
}
