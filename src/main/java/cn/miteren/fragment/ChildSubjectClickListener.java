/*
 * Handles a tap on one row of the flat subject list. It marks the row as selected in
 * StudyFragment's shared static fields and stores its id and name in preferences, with the group
 * id cleared. It then retitles the screen, reloads chapters and closes the popup.
 */
package cn.miteren.fragment;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class ChildSubjectClickListener implements View.OnClickListener {
	final StudyFragment.KemuAdapter adapter;
	final int position;

	ChildSubjectClickListener(StudyFragment.KemuAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		//选择科目模式改回--点击状态
		StudyFragment.kemuSelectMode = 1;
		//设置选中某项
		StudyFragment.selectedKemuIndex = position;
		// Redraws the rows so they reflect the new selectedKemuIndex.
		adapter.notifyDataSetChanged();
		// A flat subject has no parent group, so any stored group id is emptied.
		PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", "");

		DebugLog.log("---没有子类的父类id" + (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", ""));
		// kemuIds and kemuNames are parallel lists indexed by the same position.
		PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.kemuIds.get(position));
		PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.kemuNames.get(position));
		adapter.fragment.placeholder = adapter.kemuNames.get(position);
		adapter.fragment.titleBar.setTitle(adapter.fragment.placeholder);
		DebugLog.log("requestChapterData WEB_CHAPTER_DATA 点击不知道什么鬼:");
		adapter.fragment.loadChapter();
		// Dismisses the popup only when it is showing.
		if (adapter.fragment.popupWindow.isShowing()) {
			adapter.fragment.popupWindow.dismiss();
		}
	}
}
