/*
 * Row click handler that asks the adapter to expand or collapse the node at the position captured
 * when the row was bound.
 */
package cn.miteren.adapter;

import android.view.View;

//group的点击事件
class RecordGroupClickListener implements View.OnClickListener {
    final RecordGroupAdapter adapter;
    final int position;

    RecordGroupClickListener(RecordGroupAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.toggleExpand(position);
    }
}
