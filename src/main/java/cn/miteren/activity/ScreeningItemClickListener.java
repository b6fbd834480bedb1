/*
 * Handles a tap on one option in a filter group built by CurriculumHandler, toggling that option
 * in activity.filterParams, the map from property name to chosen value. Tapping the value already
 * stored for this group removes it, clears the matching searcher field and unhighlights the
 * option. Tapping any other value highlights it, unhighlights the previous option and stores the
 * new value. activity.pageStart is shared by all groups and records which outcome the scan chose.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.bean.ScreeningBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnCurriculumClick;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ScreeningItemClickListener implements OnCurriculumClick {
    final CurriculumHandler holder;
    final ScreeningBean.Data data;

    ScreeningItemClickListener(CurriculumHandler holder, ScreeningBean.Data data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onItemClick(int prePosition, View preView, int position, View view) {
        DebugLog.log("点击的位置是:" + position + "；之前点击的位置:" + prePosition);
        Set<Map.Entry<String, String>> entrySet = holder.activity.filterParams.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        if (holder.activity.filterParams.size() > 0) {
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                DebugLog.log("map中的值：" + holder.activity.filterParams);
                //  如果map中的value值中包含当前点击的值且已经被高亮了，那么需要将其移除
                if (next.getKey().equals(data.ProperName) && next.getValue().equals(data.Chidren.get(position).Value)
                        && holder.activity.pageStart == 1) {
                    holder.activity.pageStart = 2;
                    // preView is tinted before view is reset to plain, so when both are the same
                    // option it ends unhighlighted.
                    preView.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                    view.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                    if (data.ProperName.contains("TaocanType")) {
                        holder.activity.searcher.TaocanType = "";
                    }
                    if (data.ProperName.contains("SubjectType")) {
                        holder.activity.searcher.SubjectType = "";
                    }
                    if (data.ProperName.contains("ProductsCourseType")) {
                        holder.activity.searcher.ProductsCourseType = "";
                    }
                    break;
                } else {
                    // A non-matching entry selects the tapped option. This can run once for each
                    // entry before a match is found or the map ends.
                    holder.activity.pageStart = 1;
                    if (preView != null) {
                        preView.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                        view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                    } else {
                        view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                    }
                }
            }
            // Example with pageStart 1 and filterParams {SubjectType=A}: tapping A in the
            // SubjectType group removes the key, while tapping B there replaces A with B through
            // put.
            if (holder.activity.pageStart == 1) {
                holder.activity.filterParams.put(data.ProperName, data.Chidren.get(position).Value);
            } else {
                holder.activity.filterParams.remove(data.ProperName);
            }
        } else {    // map为空的时候，那么需要吧当前点击的值放入map中,如果前一个View为空，那么也需要显示当前选中的高亮状态，如果前一个View不为空，那么就更改其他View的背景色，以及最初状态的背景色
            // With an empty map the tapped option is always selected. Only filterParams is
            // updated; searcher is left as it is.
            holder.activity.pageStart = 1;
            if (preView != null) {
                preView.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
            } else {
                view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
            }
            holder.activity.filterParams.put(data.ProperName, data.Chidren.get(position).Value);
        }
    }

}
