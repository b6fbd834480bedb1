/*
 * Handles a tap on a second-level subject row. It marks the row as selected in StudyFragment's
 * static state and saves the parent group id, child id and child name to preferences. It then
 * shows the name in the title bar, reloads the chapters and closes the popup.
 */
package cn.miteren.fragment;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class ChildItemClickListener implements View.OnClickListener {
    final StudyFragment.ChildAdapter adapter;
    final int position;

    ChildItemClickListener(StudyFragment.ChildAdapter childAdapter, int position) {
        this.adapter = childAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        StudyFragment.selectedKemuIndex = position;
        // Redraws the child list after the selected index changes.
        adapter.notifyDataSetChanged();
        StudyFragment.childSelectMode = 1;
        try {
            // Only runs when the adapter holds child ids. position indexes both childIds and
            // childNames, so the two lists must stay in step. Any exception here is swallowed, but
            // the popup below is still dismissed.
            if (adapter.childIds != null && adapter.childIds.size() > 0) {
                // subjectTitle is saved as the parent group id.
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", adapter.subjectTitle);
                DebugLog.log("-----父类id" + adapter.subjectTitle);
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.childIds.get(position));
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.childNames.get(position));
                adapter.fragment.placeholder = adapter.childNames.get(position);
                adapter.fragment.titleBar.setTitle(adapter.fragment.placeholder);
                DebugLog.log("requestChapterData WEB_CHAPTER_DATA 选择目录二级:");
                adapter.fragment.loadChapter();
            }
        } catch (Exception e) {
        }
        if (adapter.fragment.popupWindow.isShowing()) {
            adapter.fragment.popupWindow.dismiss();
        }
    }
}
