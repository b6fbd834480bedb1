package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.MyouCouponsBean;
import cn.miteren.utils.AppUtils;

import com.google.gson.Gson;

class CouponDataHandler extends Handler {
    final MyCouponFragment fragment;

    CouponDataHandler(MyCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(fragment.loadingDialog);
                String result = (String) msg.obj;
                try {
                    MyouCouponsBean bean = new Gson().fromJson(result, MyouCouponsBean.class);
                    if (bean.State == 1) {
                        fragment.nullView.setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.adapter.updateCoupons(bean, 1);
                    } else {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.nullView.setVisibility(View.VISIBLE);
                        fragment.adapter.updateCoupons(bean, 1);
                    }
                    fragment.adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
