/*
 * Toggles a course item in or out of the cart when its cart button is tapped. An id already
 * present in the adapter's comma-joined cart string is removed. Otherwise the item is added only
 * if seats remain and its stop-sale time has not passed, and the add also starts the fly-to-cart
 * animation. Both paths go through CourseAdapter2.updateCart, which changes the local id string,
 * sends the request and redraws the list.
 */
package cn.miteren.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.CourseAllBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.CartImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

class CartClickListener implements View.OnClickListener {
    final CourseAdapter2 adapter;
    final String productId;
    final CourseAllBean.CourseAllData.CourseTaocanType.CourseTaocanList taocanItem;
    final CourseAdapter2.OtherViewHolder viewHolder;

    CartClickListener(CourseAdapter2 adapter, String proId, CourseAllBean.CourseAllData.CourseTaocanType.CourseTaocanList taocan, CourseAdapter2.OtherViewHolder holder) {
        this.adapter = adapter;
        productId = proId;
        taocanItem = taocan;
        viewHolder = holder;
    }

    @Override
    public void onClick(View view) {
        DebugLog.log("点击购物车啦");
        String mUserName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // The leading comma makes this match whole ids only, e.g. cart "12,34," and id "3" tests
        // ",12,34," for ",3," and finds nothing, so the item is treated as not in the cart.
        if (!(TextUtils.isEmpty(adapter.cartProductIds)) && ("," + adapter.cartProductIds).contains("," + productId + ",")) {
            adapter.updateCart(productId, 0);
        } else if(taocanItem.LimitSaleCount <= 0 || (taocanItem.LimitSaleCount > 0 && taocanItem.CanSaleCount > 0)) {
            if (TextUtils.isEmpty(taocanItem.StopSaleDate)) {//不设有停售时间
                adapter.updateCart(productId, 1);
                CartImageView comCartImageView2 = viewHolder.addCartButton;
                viewHolder.addCartButton.startCartAnimation(adapter.context, adapter.pageContainer, viewHolder.pictureView, adapter.cartHintView);
            } else {
                try {
                    // The stop time is read with a full date-time pattern and compared with the
                    // current time in milliseconds; if parsing fails the exception is only
                    // printed, so nothing is added and no toast is shown.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = formatter.parse(taocanItem.StopSaleDate);
                    long time = date.getTime();
                    long time2 = System.currentTimeMillis();
                    DebugLog.log("time:" + time + ";time2:" + time2);
                    if (time2 < time) {
                        adapter.updateCart(productId, 1);
                        viewHolder.addCartButton.startCartAnimation(adapter.context, adapter.pageContainer, viewHolder.pictureView, adapter.cartHintView);
                    } else {
                        adapter.toastUtils.showText("商品已停售");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {adapter.toastUtils.showText("商品已售罄");}
    }
}
