/*
 * Casts an upvote for one row, passing that row's current ApproveStatus so submitApprove can tell
 * a new vote from a cancel.
 */
package cn.miteren.adapter;

import android.view.View;

class ApproveClickListener implements View.OnClickListener {
    final TextAnalysisAdapter adapter;
    final int position;

    ApproveClickListener(TextAnalysisAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.submitApprove(1, position, adapter.items.get(position).ApproveStatus);
    }
}
