/*
 * Handles the Back key for AliPayActivity's web view. While the page history allows it, Back steps
 * to the previous page and the key is consumed; otherwise the key passes on to default handling.
 */
package cn.miteren.activity;

import android.view.KeyEvent;
import android.view.View;

import cn.miteren.utils.DebugLog;

class AliPayBackKeyListener implements View.OnKeyListener {
    final AliPayActivity owner;

    AliPayBackKeyListener(AliPayActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                && owner.webView.canGoBack()) {
            DebugLog.log("返回键");
            owner.webView.goBack();//返回上个页面
            return true;
        }
        return false;
    }
}
