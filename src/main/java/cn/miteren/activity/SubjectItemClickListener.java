/*
 * Toggles one course row in or out of the cart when its cart button is tapped. A product already
 * in adapter.cartProductIds is removed locally and through activity.removeFromCart. Otherwise it
 * is added through activity.addToCart, with playAnimation toward the title bar count, but only
 * when the sale limits and stop time allow; if not, a sold-out or sale-stopped toast is shown. The
 * adapter is redrawn afterwards in every case.
 */
package cn.miteren.activity;

import android.text.TextUtils;
import android.view.View;

import cn.miteren.utils.DebugLog;

import java.text.ParseException;

class SubjectItemClickListener implements View.OnClickListener {
    final CurriculumNewActivity.CourseAdapter adapter;
    final int position;
    final CurriculumNewActivity.CourseAdapter.ViewHolder holder;

    SubjectItemClickListener(CurriculumNewActivity.CourseAdapter adapter, int position, CurriculumNewActivity.CourseAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {  // 需要判断是否存在于数组中如果存在就删除，如果不存在就添加进去
        // cartProductIds changes at once, before any server reply, so the row can redraw in its
        // new state right away.
        if (adapter.cartProductIds.contains(adapter.courses.get(position).ProductsId)) { // 表示数组中存在,那么就删除
            adapter.cartProductIds.remove(adapter.courses.get(position).ProductsId);
            adapter.activity.removeFromCart(adapter.courses.get(position).ProductsId);
        } else {    //表示数组中不存在的时候就，添加
            try {
                DebugLog.log("当前时间::" + System.currentTimeMillis());
                // LimitSaleCount above 0 marks a limited product, which also needs CanSaleCount
                // above 0, while 0 or less skips the count check. Example: LimitSaleCount 3 with
                // CanSaleCount 0 gives the sold-out toast.
                if (adapter.courses.get(position).LimitSaleCount > 0) {   //限购=0代表不限制购买次数
                    if (adapter.courses.get(position).LimitSaleCount > 0 && adapter.courses.get(position).CanSaleCount > 0) { //表示在限购期内而且限购数量大于0,可以继续购买
                        // An empty StopSaleDate means there is no end time, so the product can be
                        // added at any time.
                        if (TextUtils.isEmpty(adapter.courses.get(position).StopSaleDate)) { //采集配置表示没有停售时间，那么就任何时候都可以购买
                            adapter.cartProductIds.add(adapter.courses.get(position).ProductsId);
                            adapter.activity.addToCart(adapter.courses.get(position).ProductsId);
                            holder.shopButton.playAnimation(adapter.activity, adapter.activity.curriculumLayout, holder.shopButton, adapter.activity.titleBar.getRightTopText());
                        } else {
                            // parseLimitTime turns StopSaleDate into a value compared with
                            // System.currentTimeMillis. Only a stop time still in the future
                            // allows the add.
                            if (CurriculumNewActivity.parseLimitTime(adapter.courses.get(position).StopSaleDate) > System.currentTimeMillis()) { // 表示在购买时间内
                                adapter.cartProductIds.add(adapter.courses.get(position).ProductsId);
                                adapter.activity.addToCart(adapter.courses.get(position).ProductsId);
                                holder.shopButton.playAnimation(adapter.activity, adapter.activity.curriculumLayout, holder.shopButton, adapter.activity.titleBar.getRightTopText());
                            } else {
                                adapter.activity.activityHelper.show("商品已停售");
                            }
                        }
                    } else {
                        adapter.activity.activityHelper.show("商品已售罄");
                    }
                } else { //表示不限购，那么久需要判断配置的停售时长，大于当前时间添加未购物车，否则不允许添加
                    // Unlimited products follow the same stop-time rules as above, without the
                    // count check.
                    if (TextUtils.isEmpty(adapter.courses.get(position).StopSaleDate)) { //采集配置表示没有停售时间，那么就任何时候都可以购买
                        adapter.cartProductIds.add(adapter.courses.get(position).ProductsId);
                        adapter.activity.addToCart(adapter.courses.get(position).ProductsId);
                        holder.shopButton.playAnimation(adapter.activity, adapter.activity.curriculumLayout, holder.shopButton, adapter.activity.titleBar.getRightTopText());
                    } else {
                        if (CurriculumNewActivity.parseLimitTime(adapter.courses.get(position).StopSaleDate) > System.currentTimeMillis()) { // 表示在购买时间内
                            adapter.cartProductIds.add(adapter.courses.get(position).ProductsId);
                            adapter.activity.addToCart(adapter.courses.get(position).ProductsId);
                            holder.shopButton.playAnimation(adapter.activity, adapter.activity.curriculumLayout, holder.shopButton, adapter.activity.titleBar.getRightTopText());
                        } else {
                            adapter.activity.activityHelper.show("商品已停售");
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // This runs on every path, including the toasts and parse failures, so the button state
        // always reflects cartProductIds.
        adapter.notifyDataSetChanged();
    }
}
