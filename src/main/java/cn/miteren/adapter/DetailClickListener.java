/*
 * Opens the order detail screen when a whole order row is tapped, passing that row's OrderNumber
 * as the "OrderNumber" extra.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyDindanDetailsActivity;

class DetailClickListener implements View.OnClickListener {

    final MyOrderProductAdapter adapter;
    final int position;

    DetailClickListener(MyOrderProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the list lookup or the launch is swallowed, so a failed start leaves
        // the list screen as it is.
        try {
            Intent i = new Intent(adapter.activity, MyDindanDetailsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("OrderNumber", adapter.products.get(position).OrderNumber);
            adapter.activity.startActivity(i);
        } catch (Exception e) {
        }
    }
}
