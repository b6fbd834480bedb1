/*
 * Handles a tap on a right-hand exam row: it stores that row's Id under the "examId" preference
 * and opens the subject for the same Id.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class ExamItemClickListener implements AdapterView.OnItemClickListener {
    final SelectExamActivity activity;
    
    ExamItemClickListener(SelectExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes examData, which CategoryItemClickListener or SelectExamHandler must
        // already have set to the list on screen.
        PreferenceUtils.putPreference(AppUtils.getContext(),"examId",activity.examData.get(position).Id);
        activity.openSubject(activity.examData.get(position).Id);
    }
}
