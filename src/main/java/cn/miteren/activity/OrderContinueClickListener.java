/*
 * Renew button for one order product row. ExpiresType picks the screen: 2 opens OrderBuyActivity
 * with the order number and price, and 3 opens EstimateBuyActivity with extras chosen by
 * ProductsType. The two checks are separate ifs, and any other ExpiresType starts nothing.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class OrderContinueClickListener implements View.OnClickListener {
    final MyDindanDetailsActivity.OrderProductAdapter adapter;
    final int position;

    OrderContinueClickListener(MyDindanDetailsActivity.OrderProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("续费");
        if (this.adapter.products.get(this.position).ExpiresType == 2) {
            Intent orderBuyIntent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
            orderBuyIntent.addFlags(268435456);
            orderBuyIntent.putExtra("OrderNumber", this.adapter.products.get(this.position).OrderNumber);
            // The price is turned into a String by concatenation, so for example 99.0 is sent as
            // "99.0".
            orderBuyIntent.putExtra("money", "" + this.adapter.products.get(this.position).Price);
            this.adapter.context.startActivity(orderBuyIntent);
        }
        if (this.adapter.products.get(this.position).ExpiresType == 3) {
            Intent estimateBuyIntent = new Intent(this.adapter.context, EstimateBuyActivity.class);
            estimateBuyIntent.addFlags(268435456);
            // Type 9 sends the product's own ID together with its SysClassId and the plain title.
            if (this.adapter.products.get(this.position).ProductsType == 9) {
                estimateBuyIntent.putExtra("id", this.adapter.products.get(this.position).ProductsId);
                estimateBuyIntent.putExtra("SysClassId", this.adapter.products.get(this.position).SysClassId);
                estimateBuyIntent.putExtra("title", this.adapter.products.get(this.position).Title);
            }
            // Types 11 and 14 both send SysClassId as the id with type "2". They differ only in
            // DifficultType (2 for 11, 1 for 14) and in the suffix added to the title.
            if (this.adapter.products.get(this.position).ProductsType == 11) {
                estimateBuyIntent.putExtra("id", this.adapter.products.get(this.position).SysClassId);
                estimateBuyIntent.putExtra("type", "2");
                estimateBuyIntent.putExtra("DifficultType", 2);
                estimateBuyIntent.putExtra("title", this.adapter.products.get(this.position).Title + "  高频易错");
            }
            // Types 12 and 13 share one branch that sends the product ID with type "1".
            if (this.adapter.products.get(this.position).ProductsType == 12 || this.adapter.products.get(this.position).ProductsType == 13) {
                estimateBuyIntent.putExtra("id", this.adapter.products.get(this.position).ProductsId);
                estimateBuyIntent.putExtra("type", "1");
                estimateBuyIntent.putExtra("title", this.adapter.products.get(this.position).Title + "  考点练习");
            }
            if (this.adapter.products.get(this.position).ProductsType == 14) {
                estimateBuyIntent.putExtra("id", this.adapter.products.get(this.position).SysClassId);
                estimateBuyIntent.putExtra("type", "2");
                estimateBuyIntent.putExtra("DifficultType", 1);
                estimateBuyIntent.putExtra("title", this.adapter.products.get(this.position).Title + "  高频考点");
            }
            // The activity starts even when ProductsType matches none of the branches above, in
            // which case the intent carries no extras.
            this.adapter.context.startActivity(estimateBuyIntent);
        }
    }
}
