/*
 * Click handler for a subject in the child list. It saves the row's id and name, then finishes the
 * activity with result code 0.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class SubjectSelectListener implements View.OnClickListener {
    final Activity_ZhentiTitle_Children.ChildListAdapter adapter;
    final int position;

    SubjectSelectListener(Activity_ZhentiTitle_Children.ChildListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // subjectGroupId is blanked first, so a group id from an earlier grouped pick does not
        // stay paired with this subject.
        PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", "");
        PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.ids.get(position));
        PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.names.get(position));
        adapter.activity.setResult(0);
        adapter.activity.finish();
    }
}
