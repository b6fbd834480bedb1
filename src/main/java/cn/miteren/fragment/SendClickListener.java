/*
 * Sends the trimmed input as a type 0 chat message from the owner's username when the send button
 * is clicked, clearing the input first. Empty or whitespace-only input shows an empty-message
 * notice instead of sending.
 */
package cn.miteren.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/**
 * 发送按钮点击事件
 */
class SendClickListener implements View.OnClickListener {
    final ChatFragment owner;
    SendClickListener(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String editStr = owner.messageInput.getText().toString().trim();
        Log.i("ytt", "编辑的消息:" + editStr);
        if (!TextUtils.isEmpty(editStr)) {
            owner.messageInput.setText("");
            owner.addChatMessage(owner.username, editStr, 0);
        } else {
            owner.imageLoader.showMessage("消息不能为空");
        }
    }
};
