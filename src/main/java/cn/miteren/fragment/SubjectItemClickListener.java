/*
 * Handles a tap on a row of StudyFragment2's SubjectAdapter. It sets tabMode and the subject
 * selection, redraws, stores the subject id from alternates and the name from items with an empty
 * group id, retitles, checks the new-course radio, reloads chapters and closes the popup. There is
 * no try block, so a failure propagates to the caller.
 */
package cn.miteren.fragment;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class SubjectItemClickListener implements View.OnClickListener {
    final StudyFragment2.SubjectAdapter adapter;
    final int position;

    SubjectItemClickListener(StudyFragment2.SubjectAdapter adapter1,
                             int i) {
        adapter = adapter1;
        position = i;
    }

    @Override
    public void onClick(View view) {
        StudyFragment2.tabMode = 1;
        StudyFragment2.selectedSubjectIndex = position;
        adapter.notifyDataSetChanged();
        PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", "");
        DebugLog.log("---没有子类的父类id" + ((String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", "")));
        // alternates and items are read at the same index, so both must have at least position + 1
        // entries or get throws before the popup closes.
        PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.alternates.get(position));
        PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.items.get(position));
        adapter.fragment.subjectName = adapter.items.get(position);
        adapter.fragment.titleBar.setTitle(adapter.fragment.subjectName);
        DebugLog.log("requestChapterData WEB_CHAPTER_DATA 点击不知道什么鬼:");
        adapter.fragment.newCourseRadio.setChecked(true);
        adapter.fragment.loadChapterData();
        if (adapter.fragment.subjectPopup.isShowing()) {
            adapter.fragment.subjectPopup.dismiss();
        }
    }
}
