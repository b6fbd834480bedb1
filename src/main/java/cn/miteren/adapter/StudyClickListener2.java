/*
 * Handles the study button of a MyOrderAdapter row by calling AppUtils.startByType with arguments
 * chosen by ProductsType, or by showing the expired-product toast when IsExpired is true. Three
 * blocks cover types 18 and 19, types 1, 6, 7 and 8, and type 9. Their sets do not overlap, so one
 * tap triggers at most one action.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class StudyClickListener2 implements View.OnClickListener {
    final int position;
    final MyOrderAdapter adapter;

    StudyClickListener2(MyOrderAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("去学习");
        try {
            if (adapter.products.get(position).ProductsType == 18 || adapter.products.get(position).ProductsType == 19) {
                if (!adapter.products.get(position).IsExpired) {
                    // Types 18 and 19 pass ProductsId as the second argument, followed by "5" and
                    // "1".
                    AppUtils.startByType(AppUtils.getContext(),adapter.products.get(position).ProductsId,
                            "5", "1","","",true);
                }else {
                    adapter.toaster.showText("商品已过期");
                }
            }
        } catch (Exception e) {

        }

        try {
            if (adapter.products.get(position).ProductsType == 1 ||
                    adapter.products.get(position).ProductsType == 6 ||
                    adapter.products.get(position).ProductsType == 7 ||
                    adapter.products.get(position).ProductsType == 8) {
                if (!adapter.products.get(position).IsExpired) {
                    // These types also pass "5" and "1", but ProductsId moves to the sixth
                    // argument and the second is left empty.
                    AppUtils.startByType(AppUtils.getContext(),"",
                            "5", "1","",adapter.products.get(position).ProductsId,true);
                }else {
                    adapter.toaster.showText("商品已过期");
                }
            }
        } catch (Exception e) {

        }

        try {
            if (adapter.products.get(position).ProductsType == 9) {
                if (!adapter.products.get(position).IsExpired) {
                    // Type 9 passes ProductsId as the second argument, followed by "4" and "0".
                    AppUtils.startByType(AppUtils.getContext(),adapter.products.get(position).ProductsId,
                            "4", "0","","",true);
                }else {
                    adapter.toaster.showText("商品已过期");
                }
            }
        } catch (Exception e) {

        }
    }
}
