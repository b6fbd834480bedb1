/*
 * Comment button for one product row of an order detail. It logs the click and constructs an
 * EstimateCommentFetcher with the adapter's context and that product's ProductsId and
 * ProductsType. The new instance is not kept, so whatever it does must be started by its
 * constructor.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.EstimateCommentFetcher;

class OrderCommentClickListener implements View.OnClickListener {
    final MyDindanDetailsActivity.OrderProductAdapter adapter;
    final int position;

    OrderCommentClickListener(MyDindanDetailsActivity.OrderProductAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("去评价");
        new EstimateCommentFetcher(this.adapter.context, this.adapter.products.get(this.position).ProductsId, this.adapter.products.get(this.position).ProductsType);
    }
}
