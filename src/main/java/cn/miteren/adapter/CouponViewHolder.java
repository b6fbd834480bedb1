/*
 * Holds the views of one coupon row, found once by id when the row is inflated. An adapter can
 * then refill a recycled row without searching its view tree again. CouponAdapter2 keeps one
 * holder in each row's tag.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

class CouponViewHolder {

    public ImageView icon;
    public ImageView yuanIcon;
    public TextView couponMoney;
    public TextView title;
    public TextView time;
    public TextView type;
    public TextView discript;
    public LinearLayout rightContainer;
    public RelativeLayout rightLayout;
    public ImageView checkBox;

    /**
     * Expects a view inflated from the coupon row layout; an id missing from that layout leaves
     * its field null.
     */
    public CouponViewHolder(View view) {
        couponMoney = (TextView) view.findViewById(R.id.coupon_money);
        title = (TextView) view.findViewById(R.id.tv_coupon_title);
        time = (TextView) view.findViewById(R.id.tv_coupon_time);
        type = (TextView) view.findViewById(R.id.tv_coupon_type);
        discript = (TextView) view.findViewById(R.id.tv_discript);
        rightLayout = (RelativeLayout) view.findViewById(R.id.rl_coupon_right);
        rightContainer = (LinearLayout) view.findViewById(R.id.ll_coupon_right);
        icon = (ImageView) view.findViewById(R.id.iv_coupon);
        yuanIcon = (ImageView) view.findViewById(R.id.iv_yuan);
        checkBox = (ImageView) view.findViewById(R.id.item_cart_coupon_cb);
    }
}
