/*
 * Click listener for a finished history row's 查看解析 button; it keeps the adapter and row position
 * and, on click, calls viewAnalysis for that position.
 */
package cn.miteren.adapter;

import android.view.View;

class ViewAnalysisListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final int position;

    ViewAnalysisListener(HistoryAdapter historyAdapter, int i) {
        this.adapter = historyAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.viewAnalysis(this.position);
    }
}
