/*
 * Handles a tap on an order row's comment button. It logs the tap and constructs an
 * EstimateCommentFetcher from the adapter's activity and the tapped product's ProductsId and
 * ProductsType.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.DebugLog;
import cn.miteren.utils.EstimateCommentFetcher;

class CommentClickListener implements View.OnClickListener {

    final MyOrderProductAdapter adapter;
    final int position;

    CommentClickListener(MyOrderProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("去评价");
        new EstimateCommentFetcher(adapter.activity, adapter.products.get(position).ProductsId, adapter.products.get(position).ProductsType);
    }
}
