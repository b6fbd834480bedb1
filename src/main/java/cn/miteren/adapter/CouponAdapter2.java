/*
 * List adapter that draws coupons, one row per UserCommitOrderBean.Data.VyhList entry, and marks
 * at most one usable coupon as picked. The caller fills it with setCoupons and moves the mark with
 * setSelectedPosition. Neither method refreshes the list, so notifyDataSetChanged must follow for
 * a change to show. getView reuses rows through a CouponViewHolder kept in each row's tag.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.miteren.bean.UserCommitOrderBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter2 extends BaseAdapter {

    /**
     * 选定的选项
     */
    private int selectedPosition = -1;// 默认都没选中;
    private Context context;
    /**
     * Starts empty, so getCount is 0 until setCoupons is called.
     */
    private List<UserCommitOrderBean.Data.VyhList> coupons;

    public CouponAdapter2(Context context) {
        this.context = context;
        this.coupons = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        // Only a new row is inflated and searched by id; a recycled row already carries its holder
        // in the tag.
        if (convertView == null) {
            convertView = AppUtils.inflateWithTheme(R.layout.item_myounewcoupon_list);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // The int cast drops any fractional part: 99.5 would show as 99 and still get the 16dp
        // text.
        int money = (int) coupons.get(position).YhMoney;

        // Amounts of 100 and up, three digits or more, are drawn at 10dp instead of 16dp.
        if (money >= 100) {
            holder.couponMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(10.0));
        } else {
            holder.couponMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(16.0));
        }
        holder.couponMoney.setText(money + "");
        holder.title.setText(coupons.get(position).Title);
        holder.time.setText("有效期至：" + coupons.get(position).ExpiresTime);
        holder.discript.setText("满" + coupons.get(position).YhLimit + "元使用");
        // Only usable coupons show the check icon and the theme-tinted background; the others hide
        // the icon, so they can never appear picked.
        if (coupons.get(position).CanUse) {//可使用
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.rightLayout.setBackgroundDrawable(
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.you_yong_yes), R.attr.colorTheme));
            // Each usable row is redrawn from selectedPosition, so a recycled row never keeps an
            // old check state.
            if (selectedPosition == position) {
                holder.checkBox.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.coupon_select));
            } else {
                holder.checkBox.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.coupon_unselect));
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.rightLayout.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.you_guoqi_bg));
        }
        return convertView;
    }

    public void setCoupons(List<UserCommitOrderBean.Data.VyhList> coupons) {
        // Keeps the given list itself, not a copy.
        this.coupons = coupons;
    }

    public void setSelectedPosition(int selectedPosition) {
        DebugLog.log("setCurrentSelect currentSelect:" + selectedPosition);
        this.selectedPosition = selectedPosition;
    }
}
