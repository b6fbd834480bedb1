/*
 * Receives the cart replies for RelateCourseFragment. Codes 4 to 7 match its GET_CART, ADD_CART,
 * DEL_CART and CART_SUMMARY request codes, and each message carries the reply body as a string.
 * Every branch parses the body with Gson and writes straight into the fragment's package-visible
 * fields, so the views from onCreateView must already exist. Code 4 rebuilds the list of product
 * ids in the cart for the adapter, while codes 5 to 7 rewrite the summary line of course count and
 * total price. Parse errors are caught and printed in each branch.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import cn.miteren.bean.AddShopCarBean;
import cn.miteren.bean.CartBuyBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class CartHandler extends Handler {

    final RelateCourseFragment fragment;

    CartHandler(RelateCourseFragment relatecoursefragment) {
        super();
        this.fragment = relatecoursefragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        String result;
        switch (message.what) {


            case 4:
                result = (String) message.obj;

                DebugLog.log("购物车返回结果:111" + result);

                try {


                    CartBuyBean cartBuyBean = new Gson().fromJson(result, CartBuyBean.class);

                    // State 1 marks success. On any other state the previous cart ids and list
                    // stay as they were.
                    if (cartBuyBean.State == 1) {

                        fragment.cartItems = (ArrayList<CartBuyBean.CartBuyData>) cartBuyBean.Data;


                        // productIds is cleared and refilled in place, keeping the server's order.
                        // After the first setCartIds the adapter holds this same list object, so
                        // it sees the refill.
                        fragment.productIds.clear();

                        for (int i = 0; i < fragment.cartItems.size(); i++) {
                            fragment.productIds.add(i, fragment.cartItems.get(i).ProductId);
                        }


                        fragment.adapter.setCartIds(fragment.productIds);


                        // Redraws the rows so each cart button shows the add or cancel icon for
                        // the new ids.
                        fragment.adapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {

                    e.printStackTrace();

                }

                break;


            case 5:
                // removeFromCart shows the loading dialog before its request, and this dismisses
                // it whether or not the reply parses.
                AppUtils.dismissDialog(fragment.loadingDialog);
                result = (String) message.obj;
                DebugLog.log("添加购物车返回结果:" + result);

                try {

                    AddShopCarBean addShopCarBean = new Gson().fromJson(result, AddShopCarBean.class);


                    if (addShopCarBean.State == 1) {
                        //添加到购物车成功
                        fragment.toast.showText("加入购物车成功");
                        // Count and TotalPrice come from the server reply. Both are wrapped in
                        // font tags so the two numbers render in the highlight color.
                        fragment.priceText.setText(Html.fromHtml("已选" + "<font color='#FF6700'>" + addShopCarBean.Count + "</font>" + "个课程,共" + "<font color='#FF6700'>" + "¥" + addShopCarBean.TotalPrice + "</font>"));

                    } else {
                        //添加到购物车失败
                        fragment.toast.showText("" + addShopCarBean.Message);
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }


                break;

            case 6:
                AppUtils.dismissDialog(fragment.loadingDialog);
                result = (String) message.obj;
                DebugLog.log("取消购物车返回结果:" + result);


                try {

                    AddShopCarBean addShopCarBean = new Gson().fromJson(result, AddShopCarBean.class);


                    if (addShopCarBean.State == 1) {
                        //取消购物车成功
                        fragment.toast.showText("" + addShopCarBean.Message);
                        fragment.priceText.setText(Html.fromHtml("已选" + "<font color='#FF6700'>" + addShopCarBean.Count + "</font>" + "个课程,共" + "<font color='#FF6700'>" + "¥" + addShopCarBean.TotalPrice + "</font>"));

                    } else {
                        //取消购物车失败
                        fragment.toast.showText("" + addShopCarBean.Message);
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

                break;


            case 7:
                String greek1 = (String) message.obj;

                try {


                    CartBuyBean carts = new Gson().fromJson(greek1, CartBuyBean.class);

                    if (carts.State == 1) {

                        if (carts.Data != null) {
                            // The total is summed on the client from each item's CurrentPrice. For
                            // items at 99.0 and 150.5 the line reads 2 courses and ¥249.50.
                            double totalPrice = 0.0f;
                            for (int i = 0; i < carts.Data.size(); i++) {

                                totalPrice += carts.Data.get(i).CurrentPrice;

                            }


                            fragment.priceText.setText(Html.fromHtml("已选" + "<font color='#FF6700'>" + carts.Data.size() + "</font>" + "个课程,共" + "<font color='#FF6700'>" + "¥" + String.format("%.2f", totalPrice) + "</font>"));
                        } else {

                            // A missing Data list, a non-success state and a parse failure all
                            // show zero courses and ¥0.0.
                            fragment.priceText.setText(Html.fromHtml("已选" + "<font color='#FF6700'>" + 0 + "</font>" + "个课程,共" + "<font color='#FF6700'>" + "¥" + "0.0" + "</font>"));
                        }


                    } else {

                        fragment.priceText.setText(Html.fromHtml("已选" + "<font color='#FF6700'>" + 0 + "</font>" + "个课程,共" + "<font color='#FF6700'>" + "¥" + "0.0" + "</font>"));

                    }


                } catch (Exception e) {

                    e.printStackTrace();

                    fragment.priceText.setText(Html.fromHtml("已选" + "<font color='#FF6700'>" + 0 + "</font>" + "个课程,共" + "<font color='#FF6700'>" + "¥" + "0.0" + "</font>"));


                }


                break;


        }
    }


}
