/*
 * Starts a renewal purchase for the tapped product, choosing the screen by ExpiresType. A value of
 * 2 opens OrderBuyActivity for the existing order, and 3 opens EstimateBuyActivity with extras
 * chosen by ProductsType. Any other ExpiresType does nothing.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.EstimateBuyActivity;
import cn.miteren.activity.OrderBuyActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class RenewClickListener implements View.OnClickListener {

    final MyOrderProductAdapter adapter;
    final int position;

    RenewClickListener(MyOrderProductAdapter adapter,int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("续费");
        if (adapter.products.get(position).ExpiresType == 2) {
            Intent i = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("OrderNumber", adapter.products.get(position).OrderNumber);
            // The price is sent as a String extra "money", built by concatenation.
            i.putExtra("money", "" + adapter.products.get(position).Price);
            adapter.activity.startActivity(i);
        }
        if (adapter.products.get(position).ExpiresType == 3) {
            Intent i = new Intent(adapter.activity, EstimateBuyActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The id source differs by type: 9, 12 and 13 send ProductsId, while 11 and 14 send
            // SysClassId. Types 11 and 14 share type "2" and differ only in DifficultType, 2
            // versus 1, and in the title suffix.
            if (adapter.products.get(position).ProductsType == 9) {
                i.putExtra("id", adapter.products.get(position).ProductsId);
                i.putExtra("SysClassId", adapter.products.get(position).SysClassId);
                i.putExtra("title", adapter.products.get(position).Title);
            }
            if (adapter.products.get(position).ProductsType == 11) {
                i.putExtra("id", adapter.products.get(position).SysClassId);
                i.putExtra("type", "2");
                i.putExtra("DifficultType", 2);
                i.putExtra("title", adapter.products.get(position).Title + "  高频易错");
            }
            if (adapter.products.get(position).ProductsType == 12
                    || adapter.products.get(position).ProductsType == 13) {
                i.putExtra("id", adapter.products.get(position).ProductsId);
                i.putExtra("type", "1");
                i.putExtra("title", adapter.products.get(position).Title + "  考点练习");
            }
            if (adapter.products.get(position).ProductsType == 14) {
                i.putExtra("id", adapter.products.get(position).SysClassId);
                i.putExtra("type", "2");
                i.putExtra("DifficultType", 1);
                i.putExtra("title", adapter.products.get(position).Title + "  高频考点");
            }
            // Any other ProductsType reaching here starts the screen with no extras beyond the
            // new-task flag.
            adapter.activity.startActivity(i);
        }
    }
}
