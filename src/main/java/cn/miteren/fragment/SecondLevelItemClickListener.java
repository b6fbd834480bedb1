/*
 * Handles a tap on a second-level row of StudyFragment2's child list, whose adapter carries the
 * parent group id in examId and matching ids and names lists. It records the selection, stores the
 * parent id, subject id and name in preferences, retitles the screen and reloads chapters. It then
 * closes the subject popup even when the try block failed.
 */
package cn.miteren.fragment;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class SecondLevelItemClickListener implements View.OnClickListener {
    final StudyFragment2.ChildSubjectAdapter adapter;
    final int position;

    SecondLevelItemClickListener(StudyFragment2.ChildSubjectAdapter adapter1,
                                 int i) {
        adapter = adapter1;
        position = i;
    }

    @Override
    public void onClick(View view) {
        StudyFragment2.selectedSubjectIndex = position;
        adapter.notifyDataSetChanged();
        StudyFragment2.subjectMode = 1;
        try {
            // With a null or empty id list, only the selection and redraw happen before the popup
            // closes.
            if (adapter.ids != null && adapter.ids.size() > 0) {
                // The parent group id is stored here, while first-level choices store an empty
                // string.
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", adapter.examId);
                DebugLog.log("-----父类id" + adapter.examId);
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.ids.get(position));
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.names.get(position));
                adapter.fragment.subjectName = adapter.names.get(position);
                adapter.fragment.titleBar.setTitle(adapter.fragment.subjectName);
                DebugLog.log("requestChapterData WEB_CHAPTER_DATA 选择目录二级:");
                adapter.fragment.newCourseRadio.setChecked(true);
                adapter.fragment.loadChapterData();
            }
        } catch (Exception e) {
        }
        // Outside the try, so the popup closes even after a failure above.
        if (adapter.fragment.subjectPopup.isShowing())
            adapter.fragment.subjectPopup.dismiss();
    }
}
