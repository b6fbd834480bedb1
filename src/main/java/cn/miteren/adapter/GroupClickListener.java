/*
 * Handles a tap on the group's practice button: it puts the adapter in normal mode, records the
 * chapter as the selection, then opens it when a username is stored or asks for login otherwise.
 */
package cn.miteren.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class GroupClickListener implements View.OnClickListener {
    final TestPointExpandAdapter owner;

    GroupClickListener(TestPointExpandAdapter testPointExpandAdapter) {
        this.owner = testPointExpandAdapter;
    }

    @Override
    public void onClick(View v) {
        owner.currentMode = 1;
        String strLogin = (String) PreferenceUtils.getPreference(
                AppUtils.getContext(), "username", "");
        // Stored so the login dialog's cancel button and a returning login screen can reopen this
        // same chapter.
        owner.selectedId = owner.chapter.ID;
        owner.isChapter = true;
        if (!TextUtils.isEmpty(strLogin)) {
            owner.openTestPoint(owner.chapter.ID, true);
        } else {
            owner.showLoginDialog();
        }
    }
}
