/*
 * Drives the cart screen of Activity_buy_list as a message state machine on the handler's thread.
 * Codes 1, 3 and 5 show the loading dialog and call loadCart, clearCart or deleteItem. Codes 2, 4
 * and 6 dismiss that dialog, read the server's JSON from msg.obj as a String, and update
 * cartItems, the adapter and the summary. Code 100 comes from a row click and opens the confirm
 * dialog; a delete needs that message first, because it sets selectedPosition. Parse errors are
 * only printed, so the cart stays as it was.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.CartBuyBean;
import cn.miteren.cpazhuntiku.R;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class BuyListHandler extends Handler {
    final Activity_buy_list owner;

    BuyListHandler(Activity_buy_list owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String result;
        switch (msg.what) {
            case 1:
                owner.loadingDialog.showLoadingRes(R.string.msg_load_ing);
                owner.loadCart();
                break;
            case 2: //购物车返回结果
                AppUtils.dismissDialog(owner.loadingDialog);
                result = (String) msg.obj;
                DebugLog.log("购物车返回结果:111" + result);
                try {
                    CartBuyBean cartBuyBean = new Gson().fromJson(result, CartBuyBean.class);
                    // Only State 1 replaces the list; any other state shows the server's Message,
                    // so the old rows stay on screen.
                    if (cartBuyBean.State == 1) {
                        // The whole list is swapped for the response's Data rather than merged.
                        // notifyDataSetChanged then redraws the rows, and refreshCartSummary
                        // updates the summary from the new list.
                        owner.cartItems = (ArrayList) cartBuyBean.Data;
                        owner.adapter.notifyDataSetChanged();
                        owner.refreshCartSummary();
                    } else {
                        owner.toaster.showText("" + cartBuyBean.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                owner.loadingDialog.showLoadingRes(R.string.msg_load_ing);
                owner.clearCart();
                break;
            case 4://清空购物车返回
                AppUtils.dismissDialog(owner.loadingDialog);
                result = (String) msg.obj;
                try {
                    if (AppUtils.getJsonState(result) == 1) {
                        // cartItems may still be null if no cart was ever loaded, so it is cleared
                        // only when present; the stored cartNum is reset to 0 either way.
                        if (owner.cartItems != null)
                            owner.cartItems.clear();
                        owner.adapter.notifyDataSetChanged();
                        owner.refreshCartSummary();
                        PreferenceUtils.putPreference(AppUtils.getContext(), "cartNum", 0);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("Message");
                            owner.toaster.showText(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                owner.loadingDialog.showLoadingRes(R.string.msg_load_ing);
                owner.deleteItem();
                break;
            case 6://删除商品
                AppUtils.dismissDialog(owner.loadingDialog);
                result = (String) msg.obj;
                try {
                    if (AppUtils.getJsonState(result) == 1) {
                        // Removes by the index saved in case 100, so that index must still match
                        // the list. The stored cartNum then follows the new size, e.g. 3 items
                        // become 2.
                        owner.cartItems.remove(owner.selectedPosition);
                        owner.adapter.notifyDataSetChanged();
                        owner.refreshCartSummary();
                        PreferenceUtils.putPreference(AppUtils.getContext(), "cartNum", owner.cartItems.size());
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("Message");
                            owner.toaster.showText(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                // Keeps the clicked row index for the delete result in case 6. msg.obj is null
                // when the message comes from BuyItemClickListener, which sets only arg1.
                owner.selectedPosition = msg.arg1;
                owner.showConfirmDialog(1, (String) msg.obj);
                break;
        }
    }
}
