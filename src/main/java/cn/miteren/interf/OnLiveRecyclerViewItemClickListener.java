/*
 * Callback for a live list item click with data and view type.
 */
package cn.miteren.interf;

import android.view.View;

public interface OnLiveRecyclerViewItemClickListener {
    void onLiveItemClick(View view, Object data, int viewType);
}
