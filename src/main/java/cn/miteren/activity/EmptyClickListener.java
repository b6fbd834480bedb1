/*
 * Click handler with an empty onClick, so clicks on a view using it do nothing.
 */
package cn.miteren.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final Activity_buy_list.CartAdapter adapter;

    EmptyClickListener(Activity_buy_list.CartAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
