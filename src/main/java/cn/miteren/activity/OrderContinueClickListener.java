package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

/**
 * Renewal click: ExpiresType 2 opens the order payment screen, and ExpiresType 3 opens the
 * estimate purchase screen with extras that depend on ProductsType.
 */
class OrderContinueClickListener implements View.OnClickListener {
    final MyDindanDetailsActivity.OrderProductAdapter adapter;
    final int position;

    OrderContinueClickListener(MyDindanDetailsActivity.OrderProductAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("续费");
        if (((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ExpiresType == 2) {
            Intent i = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
            // The flag value 268435456 equals Intent.FLAG_ACTIVITY_NEW_TASK, which a start from
            // the application context requires.
            i.addFlags(268435456);
            i.putExtra("OrderNumber", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).OrderNumber);
            i.putExtra("money", "" + ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).Price);
            this.adapter.context.startActivity(i);
        }
        if (((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ExpiresType == 3) {
            Intent i2 = new Intent(this.adapter.context, EstimateBuyActivity.class);
            i2.addFlags(268435456);
            // Type 9 sends the product id together with SysClassId.
            if (((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ProductsType == 9) {
                i2.putExtra("id", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ProductsId);
                i2.putExtra("SysClassId", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).SysClassId);
                i2.putExtra("title", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).Title);
            }
            // Types 11 and 14 send SysClassId as "id" with type "2"; DifficultType is 2 for type
            // 11 and 1 for type 14.
            if (((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ProductsType == 11) {
                i2.putExtra("id", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).SysClassId);
                i2.putExtra("type", "2");
                i2.putExtra("DifficultType", 2);
                i2.putExtra("title", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).Title + "  高频易错");
            }
            // Types 12 and 13 send the product id with type "1".
            if (((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ProductsType == 12 || ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ProductsType == 13) {
                i2.putExtra("id", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ProductsId);
                i2.putExtra("type", "1");
                i2.putExtra("title", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).Title + "  考点练习");
            }
            if (((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).ProductsType == 14) {
                i2.putExtra("id", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).SysClassId);
                i2.putExtra("type", "2");
                i2.putExtra("DifficultType", 1);
                i2.putExtra("title", ((MyOrderDetailsBean.Data.Products) this.adapter.products.get(this.position)).Title + "  高频考点");
            }
            // For ExpiresType 3 this start runs whatever the ProductsType, so an unlisted type
            // opens the screen with no id or title.
            this.adapter.context.startActivity(i2);
        }
    }
}
