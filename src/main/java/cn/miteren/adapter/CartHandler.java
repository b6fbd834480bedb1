/*
 * Receives server replies for cart requests on the handler's thread and writes the result into the
 * adapter's cart count view and toast. Code 1 carries a cart status reply, parsed as
 * CartStatusBean. Code 2 carries a single-item removal message, parsed as CartMessBean. Parse or
 * field errors are only printed, which leaves the views unchanged.
 */
package cn.miteren.adapter;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.CartMessBean;
import cn.miteren.bean.CartStatusBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class CartHandler extends Handler {
    final CourseAdapter2 adapter;

    CartHandler(CourseAdapter2 courseAdapter2) {
        adapter = courseAdapter2;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1:
                String result = (String) message.obj;
                DebugLog.log("返回购物车信息:" + result);
                try {
                    CartStatusBean cartStatusBean = (new Gson()).fromJson(result, cn.miteren.bean.CartStatusBean.class);
                    // ResultCode 0 means success; only then is the new count shown. Status 0 shows
                    // the removed toast and status 1 the added toast, and any other status shows
                    // none.
                    if (cartStatusBean.ResultCode == 0) {
                        adapter.cartCountView.setText((new StringBuilder()).append(cartStatusBean.Data.Count).toString());
                        if (cartStatusBean.Data.Status == 0)
                            adapter.toastUtils.showText("移除商品成功");
                        else
                        if (cartStatusBean.Data.Status == 1)
                            adapter.toastUtils.showText("加入购物车成功");
                    }
                    break;
                }catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

            case 2:
                String delete_s = (String) message.obj;
                DebugLog.log((new StringBuilder()).append("移除单个商品:").append(delete_s).toString());
                try {
                    CartMessBean cartMessBean = (new Gson()).fromJson(delete_s, cn.miteren.bean.CartMessBean.class);
                    // The server's message is shown as-is; appending through StringBuilder turns a
                    // null Message into the text "null" instead of throwing.
                    adapter.toastUtils.showText((new StringBuilder()).append((cartMessBean).Message).toString());
                    adapter.cartCountView.setText((new StringBuilder()).append((cartMessBean).Count).toString());
                    break;
                }catch(Exception exception1) {
                    exception1.printStackTrace();
                }
                break;
        }
    }
}
