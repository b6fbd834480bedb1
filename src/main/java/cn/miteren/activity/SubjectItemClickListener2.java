/*
 * Handles a tap on a top-level subject. A subject without children is acted on at once by
 * launchType, in the same way SubjectChildClickListener handles a child. A subject with children
 * opens the child list with a new ChildSubjectAdapter and records mode, level and examName for the
 * later child tap. In every case the top-level adapter is notified last, after selectedIndex has
 * changed.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.miteren.fragment.StudyFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.zhuntiku.MainActivity;

class SubjectItemClickListener2 implements View.OnClickListener {
    final SubjectActivity.SubjectAdapter adapter;
    final int position;

    SubjectItemClickListener2(SubjectActivity.SubjectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // selectedIndex is updated before any branch, even for launchType values that do nothing.
        adapter.activity.selectedIndex = position;
        // A null Children list and an empty one are both treated as a leaf subject.
        if (adapter.subjects.get(position).Children == null || adapter.subjects.get(position).Children.size() == 0) {
            if (adapter.activity.launchType == 1) {
                Intent intent = new Intent(AppUtils.getContext(), AllRecordActivity.class);
                intent.putExtra("subjectID", "" + adapter.subjects.get(position).ID);
                intent.putExtra("title", "" + adapter.subjects.get(position).Name);
                adapter.activity.startActivity(intent);
            } else if (adapter.activity.launchType == 2) {
                Intent intent6 = new Intent(AppUtils.getContext(), Nlpgbg_into_activity.class);
                Bundle bundle6 = new Bundle();
                String subejectId = "" + adapter.subjects.get(position).ID;
                String subejectName = "" + adapter.subjects.get(position).Name;
                bundle6.putString("ID", subejectId);
                bundle6.putString("Name", subejectName);
                intent6.putExtras(bundle6);
                adapter.activity.startActivity(intent6);
            } else if (adapter.activity.launchType == 3) {
                // Unlike the child path, a leaf subject stores an empty subjectGroupId.
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", "");
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.subjects.get(position).ID);
                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.subjects.get(position).Name);
                PreferenceUtils.putPreference(AppUtils.getContext(), "examId", adapter.activity.examId);
                adapter.activity.setResult(100);
                Intent intent6 = new Intent(AppUtils.getContext(), MainActivity.class);
                adapter.activity.startActivity(intent6);
                // kemuSelectMode 1 together with selectedKemuIndex records a top-level pick. The
                // child path sets groupSelectMode and kemuSelectMode to 0 instead.
                StudyFragment.kemuSelectMode = 1;
                StudyFragment.selectedKemuIndex = position;
                MainActivity.signState = 1;
                adapter.activity.finish();
            }
        } else {
            adapter.activity.childList.setVisibility(View.VISIBLE);
            adapter.activity.mode = 1;
            // A new ChildSubjectAdapter is built on each tap, so the child list shows only the
            // tapped subject's children.
            SubjectActivity.ChildSubjectAdapter cAdapter = adapter.activity.new ChildSubjectAdapter();
            cAdapter.setChildren(adapter.subjects.get(position).Children);
            cAdapter.notifyDataSetChanged();
            adapter.activity.childList.setAdapter(cAdapter);
            adapter.activity.level = position;
            // examName receives the subject's ID, not its name; SubjectChildClickListener later
            // stores it as subjectGroupId.
            adapter.activity.examName = adapter.subjects.get(position).ID;
            DebugLog.log("选择课程id::" + adapter.activity.examName);
        }
        adapter.notifyDataSetChanged();
    }
}
