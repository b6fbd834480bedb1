/*
 * Switches the chapter list between the latest and the previous course period when a radio tab is
 * checked. It sets the fragment's year to 0 for the new-course tab or to previousYear for the
 * previous-course tab, then asks the fragment to reload chapter data. Any other checked id is
 * ignored.
 */
package cn.miteren.fragment;

import android.widget.RadioGroup;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.DebugLog;

class CourseTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final StudyFragment2 fragment;

    CourseTabCheckListener(StudyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.fragment_study_newcourse:
                DebugLog.log("requestChapterData WEB_CHAPTER_DATA 点击最新课程:");
                fragment.year = 0;
                fragment.loadChapterData();
                break;
            case R.id.fragment_study_precourse:
                fragment.year = fragment.previousYear;
                DebugLog.log("requestChapterData WEB_CHAPTER_DATA 点击上期课程:");
                fragment.loadChapterData();
                break;
        }
    }
}
