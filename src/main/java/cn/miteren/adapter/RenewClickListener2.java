/*
 * Picks a purchase screen for the renew button of a MyOrderAdapter row according to ExpiresType.
 * An ExpiresType of 2 opens OrderBuyActivity with the order number and price. An ExpiresType of 3
 * opens EstimateBuyActivity with extras chosen by ProductsType. The two blocks test different
 * values, so one tap starts at most one screen, and other values do nothing.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.EstimateBuyActivity;
import cn.miteren.activity.OrderBuyActivity;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class RenewClickListener2 implements View.OnClickListener {
    final int position;
    final MyOrderAdapter adapter;

    RenewClickListener2(MyOrderAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("续费");
        try {
            if (adapter.products.get(position).ExpiresType == 2) {
                Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("OrderNumber", adapter.products.get(position).OrderNumber);
                // The "" prefix sends "money" as a string built from Price.
                intent.putExtra("money", "" + adapter.products.get(position).Price);
                adapter.activity.startActivity(intent);
            }
        } catch (Exception e) {

        }
        try {
            if (adapter.products.get(position).ExpiresType == 3) {

                // The intent is started for any ProductsType. If the type is none of 9 or 11 to
                // 14, it carries only the NEW_TASK flag and no extras.
                Intent intent = new Intent(adapter.activity, EstimateBuyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (adapter.products.get(position).ProductsType == 9) {
                    intent.putExtra("id", adapter.products.get(position).ProductsId);
                    intent.putExtra("SysClassId", adapter.products.get(position).SysClassId);
                    intent.putExtra("title", adapter.products.get(position).Title);
                }
                // Types 11 and 14 both send SysClassId as "id" with type "2" and differ only in
                // DifficultType (2 versus 1) and the title suffix. Types 12 and 13 send ProductsId
                // with type "1".
                if (adapter.products.get(position).ProductsType == 11) {
                    intent.putExtra("id", adapter.products.get(position).SysClassId);
                    intent.putExtra("type", "2");
                    intent.putExtra("DifficultType", 2);
                    // The label is appended after two spaces, and the empty string in between adds
                    // nothing to the title.
                    intent.putExtra("title", adapter.products.get(position).Title + "" + "  高频易错");
                }
                if (adapter.products.get(position).ProductsType == 12 || adapter.products.get(position).ProductsType == 13) {
                    intent.putExtra("id", adapter.products.get(position).ProductsId);
                    intent.putExtra("type", "1");
                    intent.putExtra("title", adapter.products.get(position).Title + "" + "  考点练习");
                }
                if (adapter.products.get(position).ProductsType == 14) {
                    intent.putExtra("id", adapter.products.get(position).SysClassId);
                    intent.putExtra("type", "2");
                    intent.putExtra("DifficultType", 1);
                    intent.putExtra("title", adapter.products.get(position).Title + "" + "  高频考点");

                }
                adapter.activity.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }
}
