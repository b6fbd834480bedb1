/*
 * Handles a tap on a top-level subject row. It records the tapped index in StudyFragment's static
 * selection state and clears the second-level index. When the subject data's Message is "group"
 * and the tapped group has children, it fills the fragment's childNames and childIds lists and
 * gives the child list a new ChildAdapter, whose own click listener finishes the selection.
 * Otherwise it hides the child list, saves the tapped subject's id and name as the current
 * subject, shows the name as the title and closes the popup.
 */
package cn.miteren.fragment;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class GroupItemClickListener implements View.OnClickListener {
    final StudyFragment.GroupAdapter adapter;
    final int position;

    GroupItemClickListener(StudyFragment.GroupAdapter groupAdapter, int position) {
        this.adapter = groupAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        StudyFragment.selectedGroupIndex = position;
        StudyFragment.selectedKemuIndex = -1;
        StudyFragment.selectedKemuIndex = -1;
        StudyFragment.groupSelectMode = 1;
        adapter.notifyDataSetChanged();
        try {
            // Any exception in this block, such as a null Message or a position outside Data, is
            // swallowed and leaves the selection partly applied.
            if (adapter.subjectsData.Message.equals("group")) {
                boolean isShow = adapter.subjectsData.Data.get(position).Children != null;
                isShow = isShow && (adapter.subjectsData.Data.get(position).Children.size() > 0);
                // A group with a null or empty Children list neither shows the child list nor
                // saves anything, and the popup stays open.
                if (isShow) {
                    adapter.fragment.childListView.setVisibility(View.VISIBLE);
                    // Both lists are cleared and refilled together, so index j of childNames and
                    // childIds always refers to the same child.
                    adapter.fragment.childNames.clear();
                    adapter.fragment.childIds.clear();
                    for (int j = 0; j < adapter.subjectsData.Data.get(position).Children.size(); j++) {
                        adapter.fragment.childNames.add(adapter.subjectsData.Data.get(position).Children.get(j).Name);
                        adapter.fragment.childIds.add(adapter.subjectsData.Data.get(position).Children.get(j).ID);
                    }
                    // The tapped group's ID goes to the new adapter as the parent id of its
                    // children.
                    adapter.fragment.childListView.setAdapter(adapter.fragment.new ChildAdapter(adapter.fragment.childNames, adapter.fragment.childIds, adapter.subjectsData.Data.get(position).ID));
                }
            } else {
                adapter.fragment.childListView.setVisibility(View.GONE);
                if (adapter.fragment.groupNameList != null && adapter.fragment.groupNameList.size() > 0) {
                    // A subject without children has no parent group, so subjectGroupId is saved
                    // as an empty string.
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", "");

                    DebugLog.log("---没有子类的父类id" + PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", ""));

                    // groupNameList supplies the saved id and kemuNames the display name, both
                    // read at the tapped position.
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.fragment.groupNameList.get(position));
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.fragment.kemuNames.get(position));
                    adapter.fragment.placeholder = adapter.fragment.kemuNames.get(position);
                    adapter.fragment.titleBar.setTitle(adapter.fragment.placeholder);

                    // Unlike the child path, no chapter load is started here.
                    DebugLog.log("requestChapterData WEB_CHAPTER_DATA 选择目录一级:");
                }
                if (adapter.fragment.popupWindow.isShowing()) {
                    adapter.fragment.popupWindow.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }
}
