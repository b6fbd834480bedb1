/*
 * Click handler for one child exam row. It logs the row's Title and opens the subject for its
 * ClassID through the SelectExamActivity that owns the adapter.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.utils.DebugLog;

class ExamChildClickListener implements View.OnClickListener {
    final SelectExamActivity.ExamCategoryAdapter.ChildExamAdapter adapter;
    final int pos;
    
    ExamChildClickListener(SelectExamActivity.ExamCategoryAdapter.ChildExamAdapter adapter, int position) {
        this.adapter = adapter;
        // pos is fixed when the listener is created, so a click reads whatever children holds at
        // that index at click time.
        this.pos = position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("选择的考试id：" + adapter.children.get(pos).Title);
        adapter.parentAdapter.activity.openSubject(adapter.children.get(pos).ClassID);
    }
}
