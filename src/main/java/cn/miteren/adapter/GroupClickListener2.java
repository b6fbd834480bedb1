/*
 * Handles a tap on a chapter's test icon. It resets mode to normal and stores the chapter ID and
 * isChapter, so the login dialog can reopen the same chapter. It then shows the login dialog when
 * no username is saved, or opens the chapter directly.
 */
package cn.miteren.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

/**
 * 点击列表某个
 */
class GroupClickListener2 implements View.OnClickListener {
    final TestPointExpandAdapter2 adapter;
    final int groupPosition;

    GroupClickListener2(TestPointExpandAdapter2 adapter, int grop) {
        this.adapter = adapter;
        groupPosition = grop;
    }

    @Override
    public void onClick(View view) {
        adapter.mode = 1;
        String user= (String) PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
        adapter.selectedId = adapter.chapterData.Data.get(groupPosition).ID;
        adapter.isChapter = true;
        if(TextUtils.isEmpty(user)){
            adapter.showLoginDialog();
        }  else{
            adapter.openTestPoint(adapter.chapterData.Data.get(groupPosition).ID, true);

        }

    }
}
