/*
 * Callback reporting a clicked item view and its integer index.
 */
package cn.miteren.interf;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int i);
}
