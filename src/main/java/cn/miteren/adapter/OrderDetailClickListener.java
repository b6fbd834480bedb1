/*
 * Opens MyDindanDetailsActivity for the tapped MyOrderAdapter row, passing the product's
 * OrderNumber as the "OrderNumber" extra. Any exception, such as a position past the end of a
 * changed list, is caught, and the tap does nothing.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyDindanDetailsActivity;

class OrderDetailClickListener implements View.OnClickListener {
    final int position;
    final MyOrderAdapter adapter;

    OrderDetailClickListener(MyOrderAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(adapter.activity, MyDindanDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("OrderNumber", adapter.products.get(position).OrderNumber);
            adapter.activity.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
