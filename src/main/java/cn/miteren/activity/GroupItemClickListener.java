/*
 * Handles a tap on a tab in Activity_ZhentiTitle_Children. It marks the tapped tab as selected and
 * redraws the tabs. It then either fills the child list with that group's children, when the data
 * is grouped, or saves the chosen subject to preferences and closes the activity. Any exception is
 * swallowed, so a bad index leaves only the new selection.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class GroupItemClickListener implements View.OnClickListener {
    final Activity_ZhentiTitle_Children.TabAdapter adapter;
    final int position;

    GroupItemClickListener(Activity_ZhentiTitle_Children.TabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedPosition = position;
        adapter.notifyDataSetChanged();
        try {
            // A Message of "group" marks grouped data; anything else is treated as a flat subject
            // list read from subjectIds and subjectNames.
            if (adapter.subjects.Message.equals("group")) {
                if (adapter.subjects.Data.get(position).Children != null & adapter.subjects.Data.get(position).Children.size() > 0) {//如果有children数据则表示不是最后一层
                    // Both lists are cleared before refilling so they stay index-aligned. A group
                    // with 3 children yields 3 names and 3 IDs, which go with the group's ID to a
                    // new ChildAdapter.
                    adapter.activity.childNames.clear();
                    adapter.activity.nchildIds.clear();
                    for (int i = 0; i < adapter.subjects.Data.get(position).Children.size(); i++) {
                        adapter.activity.childNames.add(adapter.subjects.Data.get(position).Children.get(i).Name);
                        adapter.activity.nchildIds.add(adapter.subjects.Data.get(position).Children.get(i).ID);
                    }
                    adapter.activity.childListView.setAdapter(adapter.activity.new ChildAdapter(adapter.activity.childNames, adapter.activity.nchildIds, adapter.subjects.Data.get(position).ID));
                }
            } else {
                if (adapter.activity.subjectIds != null && adapter.activity.subjectIds.size() > 0) {
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.activity.subjectIds.get(position));
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.activity.subjectNames.get(position));
                    adapter.activity.setResult(0);
                    adapter.activity.finish();
                }
            }
        } catch (Exception e) {
        }
    }
}
