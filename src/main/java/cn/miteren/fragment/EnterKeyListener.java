/*
 * Sends the trimmed input as a type 0 chat message when Enter is pressed. onKey fires for both key
 * down and key up, but the first event clears the input, so the second sees an empty string and
 * sends nothing.
 */
package cn.miteren.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.miteren.utils.DebugLog;

/**
 * 回车键发送消息
 */
class EnterKeyListener implements View.OnKeyListener {
    final ChatFragment owner;
    EnterKeyListener(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugLog.log("获取到点击事件");
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String editStr = owner.messageInput.getText().toString().trim();
            Log.i("ytt", "编辑的消息:"+editStr);
            if (!TextUtils.isEmpty(editStr)) {
                owner.messageInput.setText("");
                owner.addChatMessage(owner.username, editStr, 0);
            }
        }
        // Returning false leaves the key event unconsumed, so the view still handles Enter
        // normally.
        return false;
    }
};
