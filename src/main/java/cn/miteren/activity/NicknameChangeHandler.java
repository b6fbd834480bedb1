/*
 * Handles the server reply to a nickname change on ChangeUserNicketActivity. Only message 1 is
 * handled, and it carries the JSON reply as a String.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.CartMessBean;

import com.google.gson.Gson;

import cn.miteren.utils.DebugLog;

class NicknameChangeHandler extends Handler {
    final ChangeUserNicketActivity owner;

    NicknameChangeHandler(ChangeUserNicketActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String result;
        switch (msg.what) {
            case 1:
                result = (String) msg.obj;
                DebugLog.log("ChangeUserNocket result+" + result);
                try {
                    CartMessBean cartMessBean = new Gson().fromJson(result, CartMessBean.class);
                    // State 1 toasts success and closes the screen. Other states show the server
                    // Message, and a parse failure is reported as a network problem.
                    if (cartMessBean.State == 1) {
                        owner.toastUtils.showToast("修改成功");
                        owner.finish();
                    } else {
                        owner.toastUtils.showToast("" + cartMessBean.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.toastUtils.showToast("请检查网络设置");
                }
                break;
        }
    }
}
