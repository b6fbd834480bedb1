/*
 * Click handler for a child subject row. It saves the row's id and name, plus the adapter's
 * groupId, to preferences, then closes the activity with result code 0.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class ChildSubjectClickListener implements View.OnClickListener {
    final Activity_ZhentiTitle_Children.ChildAdapter adapter;
    final int pos;

    ChildSubjectClickListener(Activity_ZhentiTitle_Children.ChildAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        try {
            // Nothing happens when ids is null or empty. names must also have an entry at pos, and
            // any exception is swallowed, leaving the screen open.
            if (adapter.ids != null && adapter.ids.size() > 0) {
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.ids.get(pos));
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.names.get(pos));
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", adapter.groupId);
                DebugLog.log("-----id" + adapter.groupId);
                adapter.activity.setResult(0);
                adapter.activity.finish();
            }
        } catch (Exception e) {
        }
    }
}
