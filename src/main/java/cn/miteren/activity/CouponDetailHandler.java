/*
 * Fills the coupon detail screen of MyouNewCouponXQ from a JSON reply sent as message 1. The reply
 * is parsed with Gson into MyouCouponsXqBean. State 1 writes the title, amount, expiry, minimum
 * spend, coupon number and usable exam names into the activity's text views, and any other State
 * shows the server's Message as a long Toast. Parse errors are only printed.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import cn.miteren.bean.MyouCouponsXqBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class CouponDetailHandler extends Handler {
    final MyouNewCouponXQ activity;

    CouponDetailHandler(MyouNewCouponXQ activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1: {
                String res = (String) msg.obj;
                DebugLog.log("优惠券详情:" + res);
                try {
                    Gson gson = new Gson();
                    MyouCouponsXqBean bean = gson.fromJson(res,
                            MyouCouponsXqBean.class);
                    if (bean.State == 1) {
                        activity.titleText.setText("" + bean.Data.Title);
                        activity.moneyText.setText("" + bean.Data.YhMoney);
                        activity.timeText.setText("有效期至：" + bean.Data.ExpireTime);
                        activity.descText.setText("满" + bean.Data.YhLimit + "元使用");
                        activity.quanText.setText(".优惠券号：" + bean.Data.YhNumber);
                        activity.lockText.setText(".使用考试：" + bean.Data.sysclassNames);

                        // A YhLimit of 0 hides the minimum-spend line, and any other value shows
                        // it again, which matters if an earlier reply had hidden it.
                        if (bean.Data.YhLimit == 0) {
                            activity.descText.setVisibility(View.GONE);
                        } else {
                            activity.descText.setVisibility(View.VISIBLE);
                        }
                        // Amounts of 100 or more get 11 dp text and smaller ones get 16 dp. For
                        // example, 99 is drawn at 16 dp and 100 at 11 dp.
                        if (bean.Data.YhMoney >= 100) {
                            // The dp to px result is passed to setTextSize with the px unit.
                            activity.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(11));
                        } else {
                            activity.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(16));
                        }
                    } else {
                        Toast.makeText(AppUtils.getContext(), bean.Message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

        }
    }
}
