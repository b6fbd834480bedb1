/*
 * Handles a tap on a child subject and branches on the activity's launchType. Value 1 opens
 * AllRecordActivity for the child. Value 2 opens Nlpgbg_into_activity with the child's ID and
 * name. Value 3 saves the selection to preferences, starts MainActivity and finishes this screen.
 * Any other launchType ignores the tap.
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

class SubjectChildClickListener implements View.OnClickListener {
    final SubjectActivity.ChildSubjectAdapter adapter;
    final int position;

    SubjectChildClickListener(SubjectActivity.ChildSubjectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.launchType == 1) {
            Intent intent = new Intent(AppUtils.getContext(), AllRecordActivity.class);
            // Prefixing an empty string sends the ID and name as strings whatever their field
            // type; a null becomes the text "null".
            intent.putExtra("subjectID", "" + adapter.children.get(position).ID);
            intent.putExtra("title", "" + adapter.children.get(position).Name);
            adapter.activity.startActivity(intent);
        } else if (adapter.activity.launchType == 2) {
            Intent intent6 = new Intent(AppUtils.getContext(), Nlpgbg_into_activity.class);
            Bundle bundle6 = new Bundle();
            String subejectId = "" + adapter.children.get(position).ID;
            String subejectName = "" + adapter.children.get(position).Name;
            bundle6.putString("ID", subejectId);
            bundle6.putString("Name", subejectName);
            intent6.putExtras(bundle6);
            adapter.activity.startActivity(intent6);
        } else if (adapter.activity.launchType == 3) {
            // Both select-mode flags are reset to 0 here, whereas the top-level path in
            // SubjectItemClickListener2 sets kemuSelectMode to 1.
            StudyFragment.groupSelectMode = 0;
            StudyFragment.kemuSelectMode = 0;
            // examName holds the parent subject's ID, which SubjectItemClickListener2 stores when
            // it opens this child list.
            PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", adapter.activity.examName);
            PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.children.get(position).ID);
            PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.children.get(position).Name);
            PreferenceUtils.putPreference(AppUtils.getContext(), "examId", adapter.activity.examId);
            DebugLog.log("--父类的id---" + adapter.activity.examName + "++子类的++++" + adapter.children.get(position).ID + "::考试examID::" + adapter.activity.examId);
            // Result code 100 is set before finish so the caller receives it. MainActivity is
            // started and signState set to 1 before this screen closes.
            adapter.activity.setResult(100);
            Intent intent6 = new Intent(AppUtils.getContext(), MainActivity.class);
            adapter.activity.startActivity(intent6);
            MainActivity.signState = 1;
            adapter.activity.finish();
        }
    }
}
