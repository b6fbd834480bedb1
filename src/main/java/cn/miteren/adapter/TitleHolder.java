/*
 * Keeps a reference to one title TextView so a list row can reuse it.
 */
package cn.miteren.adapter;

import android.widget.TextView;

class TitleHolder {
    
    public TextView titleView;
}
