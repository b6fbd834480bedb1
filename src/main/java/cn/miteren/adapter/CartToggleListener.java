/*
 * Handles a tap on a recommended course's cart button. It toggles the product's id in the
 * adapter's cart list through updateCart and swaps the button icon to match. It animates the cover
 * toward the cart only when adding.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.bean.StudySelfRecommendBean;
import cn.miteren.cpazhuntiku.R;

class CartToggleListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    final StudySelfRecommendBean.Data.Recommend recommend;
    final RecommendAdapter.RecommendHolder holder;

    CartToggleListener(RecommendAdapter adapter, StudySelfRecommendBean.Data.Recommend recommend, RecommendAdapter.RecommendHolder holder) {
        this.adapter = adapter;
        this.recommend = recommend;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Tests whether this product's id is already in the adapter's comma-joined productIds. If
        // it is, the tap removes the id (action 0); otherwise it adds the id (action 1).
        if (("," + adapter.productIds).contains("," + recommend.ProductsId + ",")) {
            adapter.updateCart(recommend.ProductsId, 0);
            holder.cartButton.setImageResource(R.mipmap.add_shop);
        } else {
            adapter.updateCart(recommend.ProductsId, 1);
            holder.cartButton.setImageResource(R.mipmap.cancel_shop);
            // Runs after updateCart, so the id is already in productIds when the animation starts.
            holder.cartButton.animateToCart(adapter.context, adapter.cartLayout, holder.cover, adapter.cartView);
        }
    }
}
