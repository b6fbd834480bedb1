/*
 * Casts a downvote for one row, passing its current ApproveStatus so that submitApprove turns a
 * repeated downvote into a cancel.
 */
package cn.miteren.adapter;

import android.view.View;

class DisapproveClickListener implements View.OnClickListener {
    final TextAnalysisAdapter adapter;
    final int position;

    DisapproveClickListener(TextAnalysisAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.submitApprove(0, position, adapter.items.get(position).ApproveStatus);
    }
}
