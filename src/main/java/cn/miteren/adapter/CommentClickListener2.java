/*
 * On a tap, logs the action and constructs an EstimateCommentFetcher for the row's product,
 * passing the adapter's activity, ProductsId and ProductsType; the new object is not kept.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.DebugLog;
import cn.miteren.utils.EstimateCommentFetcher;

class CommentClickListener2 implements View.OnClickListener {
    final int position;
    final MyOrderAdapter adapter;

    CommentClickListener2(MyOrderAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("去评价");
        new EstimateCommentFetcher(adapter.activity, adapter.products.get(position).ProductsId,
                adapter.products.get(position).ProductsType);
    }
}
