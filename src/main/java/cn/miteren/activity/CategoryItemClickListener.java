/*
 * Handles a tap on a left-hand exam category: it saves the tapped position, points the right-hand
 * list and SelectExamActivity.examData at that category's Children, and then redraws both lists.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SelectExamActivity activity;
    
    CategoryItemClickListener(SelectExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // SelectExamHandler reads this key back when the exam tree loads, so that it can reopen
        // the same category.
        PreferenceUtils.putPreference(AppUtils.getContext(), "ExamCateGoryPosition", position);
        activity.rightAdapter.setItems(activity.examBean.Data.get(position).Children);
        // examData must be the same list the right adapter shows, because ExamItemClickListener
        // looks up rows in examData by their position.
        activity.examData = activity.examBean.Data.get(position).Children;
        activity.rightAdapter.notifyDataSetChanged();
        activity.leftAdapter.notifyDataSetChanged();
    }
}
