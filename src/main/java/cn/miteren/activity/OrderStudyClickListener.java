/*
 * Study button for one order product row: ProductsType decides how AppUtils.startByType is called,
 * and an expired product shows an expiry message instead. Types 18 and 19 pass the product ID as
 * the second argument with "5" and "1". Types 1, 6, 7 and 8 pass it as the sixth argument with the
 * same codes. Type 9 passes it second with "4" and "0". Any other type does nothing.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class OrderStudyClickListener implements View.OnClickListener {
    final MyDindanDetailsActivity.OrderProductAdapter adapter;
    final int position;

    OrderStudyClickListener(MyDindanDetailsActivity.OrderProductAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("去学习");
        // Each type group is tested on its own, and the IsExpired check sits inside each group, so
        // only products of a matching type ever show the expiry message.
        if (this.adapter.products.get(this.position).ProductsType == 18 || this.adapter.products.get(this.position).ProductsType == 19) {
            if (!this.adapter.products.get(this.position).IsExpired) {
                AppUtils.startByType(AppUtils.getContext(), this.adapter.products.get(this.position).ProductsId, "5", "1", "", "", true);
            } else {
                this.adapter.activity.utilsHelper.showMessage("商品已过期");
            }
        }
        if (this.adapter.products.get(this.position).ProductsType == 1 || this.adapter.products.get(this.position).ProductsType == 6 || this.adapter.products.get(this.position).ProductsType == 7 || this.adapter.products.get(this.position).ProductsType == 8) {
            if (!this.adapter.products.get(this.position).IsExpired) {
                AppUtils.startByType(AppUtils.getContext(), "", "5", "1", "", this.adapter.products.get(this.position).ProductsId, true);
            } else {
                this.adapter.activity.utilsHelper.showMessage("商品已过期");
            }
        }
        if (this.adapter.products.get(this.position).ProductsType == 9) {
            if (!this.adapter.products.get(this.position).IsExpired) {
                AppUtils.startByType(AppUtils.getContext(), this.adapter.products.get(this.position).ProductsId, "4", "0", "", "", true);
            } else {
                this.adapter.activity.utilsHelper.showMessage("商品已过期");
            }
        }
    }
}
