/*
 * Lists coupons in an adapter view, reusing each row through a CouponViewHolder kept in the row's
 * tag. Each row shows the amount, title, expiry and minimum spend. Usable coupons get a
 * theme-tinted background and a check icon that reflects the single selectedPosition, while
 * unusable ones hide the check and use the expired background. setCoupons and setSelectedPosition
 * only store values, so the caller must call notifyDataSetChanged to redraw.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.miteren.bean.GetProductsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter3 extends BaseAdapter {

    private Context context;

    private List<GetProductsBean.Data.YHCard> coupons;

    public CouponAdapter3(Context context) {
        this.context = context;
        coupons = new ArrayList<>();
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
        if (convertView == null) {
            convertView = AppUtils.inflateWithTheme(R.layout.item_myounewcoupon_list);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // The amount is cut to an int, e.g. 12.5 shows as 12; amounts of 100 or more get the
        // smaller 10dp text so three digits fit, the rest get 16dp.
        int money = (int) coupons.get(position).YhMoney;
        if (money >= 100) {
            holder.couponMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(10.0));
        } else {
            holder.couponMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(16.0));
        }
        holder.couponMoney.setText(money + "");
        holder.title.setText(coupons.get(position).Title);
        holder.time.setText("有效期至：" + coupons.get(position).ExpiresTime);
        holder.discript.setText("满" + coupons.get(position).YhLimit + "元使用");
        if (coupons.get(position).CanUse) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.rightLayout.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.you_yong_yes), R.attr.colorTheme));
            // Only one row can show as selected at a time; the initial -1 selects none.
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

    /**
     * Stores the caller's list itself rather than a copy; passing null makes getCount throw.
     */
    public void setCoupons(List<GetProductsBean.Data.YHCard> coupons) {
        this.coupons = coupons;
    }

    private int selectedPosition = -1;
    public void setSelectedPosition(int selectedPosition) {
        DebugLog.log("setCurrentSelect currentSelect:" + selectedPosition);
        this.selectedPosition = selectedPosition;
    }
}
