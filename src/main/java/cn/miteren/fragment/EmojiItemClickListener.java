/*
 * Puts the clicked emoji into the message input at the cursor, using the grid position to index
 * the owner's history list. A cursor of -1 or one at the very end falls to append; for example,
 * with "ab" and the cursor at 2, the emoji is appended after "b".
 */
package cn.miteren.fragment;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChatFragment owner;
    EmojiItemClickListener(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 添加自定义的表情到输入框中
        int start = owner.messageInput.getSelectionStart();
        Editable textEdit = owner.messageInput.getEditableText();
        if (start >= 0 && start < textEdit.length()) {
            textEdit.insert(start, owner.historyList.get(i));
        } else {
            textEdit.append(owner.historyList.get(i));
        }
    }
}
