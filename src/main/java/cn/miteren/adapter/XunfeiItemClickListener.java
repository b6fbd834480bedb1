/*
 * Row click handler that passes the clicked view, the row's bind-time position and the adapter's
 * position field to the live item listener, doing nothing when none is set.
 */
package cn.miteren.adapter;

import android.view.View;

class XunfeiItemClickListener implements View.OnClickListener {
    final XunfeiSettingAdapter adapter;
    final int position;

    XunfeiItemClickListener(XunfeiSettingAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onLiveItemClick(view, position,adapter.position);
        }
    }
}
