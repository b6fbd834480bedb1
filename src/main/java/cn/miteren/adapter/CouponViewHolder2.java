/*
 * Looks up and keeps the views of one coupon row so binding code can fill them without repeated
 * findViewById calls. The constructor does all lookups from the given item view; each id has to
 * exist in that layout with the cast type, or the field is null or the cast throws
 * ClassCastException.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

class CouponViewHolder2 {

    public TextView couponMoney;
    public TextView couponTitle;
    public TextView couponTime;
    public TextView couponType;
    public TextView description;
    public RelativeLayout couponRightContainer;
    public LinearLayout couponRightLinear;
    public ImageView couponIcon;
    public ImageView yuanIcon;
    public ImageView couponCheck;

    public CouponViewHolder2(View itemview) {
        couponMoney = (TextView) itemview.findViewById(R.id.coupon_money);
        couponTitle = (TextView) itemview.findViewById(R.id.tv_coupon_title);
        couponTime = (TextView) itemview.findViewById(R.id.tv_coupon_time);
        couponType = (TextView) itemview.findViewById(R.id.tv_coupon_type);
        description = (TextView) itemview.findViewById(R.id.tv_discript);
        couponRightContainer = (RelativeLayout) itemview
                .findViewById(R.id.rl_coupon_right);
        couponRightLinear = (LinearLayout) itemview
                .findViewById(R.id.ll_coupon_right);
        couponIcon = (ImageView) itemview.findViewById(R.id.iv_coupon);
        yuanIcon = (ImageView) itemview.findViewById(R.id.iv_yuan);
        couponCheck = (ImageView) itemview.findViewById(R.id.item_cart_coupon_cb);
    }

}
