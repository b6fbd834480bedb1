/*
 * Starts the study content for the tapped order product through AppUtils.startByType, with fixed
 * arguments chosen by ProductsType. When IsExpired is set it shows the toast instead. The type
 * groups are disjoint and each sits in its own try block, so at most one call runs per tap.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class StudyClickListener implements View.OnClickListener {

    final MyOrderProductAdapter adapter;
    final int position;

    StudyClickListener(MyOrderProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("去学习");
        try {
            if (adapter.products.get(position).ProductsType == 18
                    || adapter.products.get(position).ProductsType == 19) {
                if (!adapter.products.get(position).IsExpired) {
                    // Types 18 and 19 pass ProductsId as the second argument, with "5" and "1".
                    AppUtils.startByType(AppUtils.getContext(), adapter.products.get(position).ProductsId, "5", "1", "", "", true);
                } else {
                    adapter.toastHelper.showText("商品已过期");
                }
            }
        } catch (Exception e) {
        }
        try {
            if (adapter.products.get(position).ProductsType == 1
                    || adapter.products.get(position).ProductsType == 6
                    || adapter.products.get(position).ProductsType == 7
                    || adapter.products.get(position).ProductsType == 8) {
                if (!adapter.products.get(position).IsExpired) {
                    // Types 1, 6, 7 and 8 also use "5" and "1", but pass ProductsId as the sixth
                    // argument and leave the second empty.
                    AppUtils.startByType(AppUtils.getContext(), "", "5", "1", "", adapter.products.get(position).ProductsId, true);
                } else {
                    adapter.toastHelper.showText("商品已过期");
                }
            }
        } catch (Exception e) {
        }
        try {
            if (adapter.products.get(position).ProductsType == 9) {
                if (!adapter.products.get(position).IsExpired) {
                    // Type 9 passes ProductsId second, like 18 and 19, but with "4" and "0".
                    AppUtils.startByType(AppUtils.getContext(), adapter.products.get(position).ProductsId, "4", "0", "", "", true);
                } else {
                    adapter.toastHelper.showText("商品已过期");
                }
            }
        } catch (Exception e) {
        }
    }
}
