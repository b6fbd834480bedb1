/*
 * Opens MyDindanDetailsActivity with the tapped row's OrderNumber for MyOrderSimpleAdapter rows,
 * in the same way as OrderDetailClickListener. Any exception during the lookup or launch is
 * caught, so the tap has no effect.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyDindanDetailsActivity;

class SimpleOrderDetailClickListener implements View.OnClickListener {
    final int position;
    final MyOrderSimpleAdapter adapter;

    SimpleOrderDetailClickListener(MyOrderSimpleAdapter adapter, int position) {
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
