/*
 * Click handler for one history row; it forwards the clicked view and its bind-time position to
 * the adapter's item listener, if one is set.
 */
package cn.miteren.adapter;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final int position;

    HistoryItemClickListener(QuestionHistoryAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if(adapter.itemClickListener!=null) {
            adapter.itemClickListener.onItemClick(view, position);
        }
    }
}
