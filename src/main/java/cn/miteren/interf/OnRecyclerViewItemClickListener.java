/*
 * Callback reporting a clicked view with the untyped data object behind it.
 */
package cn.miteren.interf;

import android.view.View;

public interface OnRecyclerViewItemClickListener {

    void onItemClick(View view,Object data);
}
