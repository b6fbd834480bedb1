/*
 * Switches between the emoji panel and the keyboard as the message input gains or loses focus.
 * Gaining focus hides the emoji grid, read from a static field on the fragment, and losing focus
 * hides the soft keyboard for the owner's root view.
 */
package cn.miteren.fragment;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class EditFocusListener implements View.OnFocusChangeListener {
    final ChatFragment owner;
    EditFocusListener(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            DebugLog.log("editTest获取焦点");
            // 隐藏表情列表
            if (ChatFragment.emojiGrid.getVisibility() == View.VISIBLE || ChatFragment.emojiGrid.getVisibility() == View.INVISIBLE) {
                ChatFragment.emojiGrid.setVisibility(View.GONE);
            }
        } else {
            DebugLog.log("editTest失去焦点");
            AppUtils.hideKeyboard(owner.getActivity(), owner.rootView);
        }
    }
}
