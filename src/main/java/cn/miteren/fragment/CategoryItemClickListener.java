/*
 * Handles a tap on a first-level row of StudyFragment2's group list. It records the tapped
 * position in StudyFragment2's static selection fields and redraws the list. When the loaded
 * subjects data is tagged "group" and the tapped entry has children, it fills the fragment's child
 * name and id lists and shows them through a new ChildSubjectAdapter. Otherwise it hides the child
 * list, stores the chosen subject in preferences, retitles the screen, reloads chapters and closes
 * the subject popup. An exception anywhere after the redraw is caught and dropped.
 */
package cn.miteren.fragment;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class CategoryItemClickListener implements View.OnClickListener {
    final StudyFragment2.GroupAdapter adapter;
    final int position;

    CategoryItemClickListener(StudyFragment2.GroupAdapter adapter1,
                              int i) {
        adapter = adapter1;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // These are static fields, so the selection is held by StudyFragment2 itself rather than
        // by this listener; -1 clears any earlier second-level choice.
        StudyFragment2.selectedGroupIndex = position;
        StudyFragment2.selectedSubjectIndex = -1;
        StudyFragment2.selectedSubjectIndex = -1;
        StudyFragment2.groupMode = 1;
        adapter.notifyDataSetChanged();
        try {
            if (adapter.subjectsData.Message.equals("group")) {
                boolean flag = false;
                if (adapter.subjectsData.Data.get(position).Children != null)
                    flag = true;
                boolean flag1 = false;
                if (adapter.subjectsData.Data.get(position).Children.size() > 0)
                    flag1 = true;
                // Both flags must be true, so a group whose child list is empty leaves the child
                // list view and the popup exactly as they were.
                if (flag & flag1) {
                    adapter.fragment.childListView.setVisibility(View.VISIBLE);
                    // Names and ids are cleared and refilled in the same loop, so index i of one
                    // list always matches index i of the other; the parent group's ID goes to the
                    // adapter separately.
                    adapter.fragment.groupChildNames.clear();
                    adapter.fragment.groupChildIds.clear();
                    for (int i = 0; i < adapter.subjectsData.Data.get(position).Children.size(); i++) {
                        adapter.fragment.groupChildNames.add(adapter.subjectsData.Data.get(position).Children.get(i).Name);
                        adapter.fragment.groupChildIds.add(adapter.subjectsData.Data.get(position).Children.get(i).ID);
                    }
                    adapter.fragment.childListView.setAdapter(adapter.fragment.new ChildSubjectAdapter(adapter.fragment.groupChildNames, adapter.fragment.groupChildIds,
                            adapter.subjectsData.Data.get(position).ID));
                }
            } else {
                // The tapped position indexes groupNames for the subject id and subjectNames for
                // the name, so both lists need at least position + 1 entries or the catch ends the
                // click before the popup closes.
                adapter.fragment.childListView.setVisibility(View.GONE);
                if (adapter.fragment.groupNames != null && adapter.fragment.groupNames.size() > 0) {
                    // An empty subjectGroupId marks a subject chosen without a parent group; the
                    // second-level listener stores the parent's id here instead.
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", "");
                    DebugLog.log("---没有子类的父类id" + ((String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", "")));
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.fragment.groupNames.get(position));
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.fragment.subjectNames.get(position));
                    adapter.fragment.subjectName = adapter.fragment.subjectNames.get(position);
                    adapter.fragment.titleBar.setTitle(adapter.fragment.subjectName);
                    DebugLog.log("requestChapterData WEB_CHAPTER_DATA 选择目录一级:");
                    adapter.fragment.newCourseRadio.setChecked(true);
                    adapter.fragment.loadChapterData();
                }
                // The popup closes only in this branch; after a group tap it stays open with the
                // child list shown.
                if (adapter.fragment.subjectPopup.isShowing())
                    adapter.fragment.subjectPopup.dismiss();

            }
        } catch (Exception e) {
        }
    }
}
