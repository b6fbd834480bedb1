/*
 * Opens the child-subject screen with the subject names, ids and parsed subject data, using
 * request code 1. It then closes the popup and resets both static selection modes to unselected.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.miteren.activity.Activity_ZhentiTitle_Children;

import java.util.ArrayList;

class OpenChildrenClickListener implements View.OnClickListener {
	final StudyFragment fragment;

	OpenChildrenClickListener(StudyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent2 = new Intent(fragment.getActivity(), Activity_ZhentiTitle_Children.class);
		Bundle bundle2 = new Bundle();

		// The casts require the fields to hold ArrayList instances; any other List type throws
		// ClassCastException.
		bundle2.putStringArrayList("subjectName", (ArrayList<String>) fragment.kemuNames);
		bundle2.putSerializable("cn.miteren.bean.GetSubjectsId", fragment.subjectsData);
		// groupNameList holds the subject ids, passed under the key subjectId.
		bundle2.putStringArrayList("subjectId", (ArrayList<String>) fragment.groupNameList);

		intent2.putExtras(bundle2);
		fragment.startActivityForResult(intent2, 1);
		fragment.popupWindow.dismiss();
		//选择科目模式改回--未选择状态
		StudyFragment.groupSelectMode = 0;
		StudyFragment.kemuSelectMode = 0;
	}
}
