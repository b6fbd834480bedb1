/*
 * Fills the my-live-course detail screen from the server's JSON reply in message 0x01: the first
 * course's LiveStatus sets the text and bottom icon of the live-status label, and the whole list
 * goes to the adapter. An empty or missing Data list clears the adapter and shows a no-data toast;
 * a parse failure shows the same toast but leaves the adapter as it was. Other message codes are
 * ignored.
 */
package cn.miteren.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class PPLiveMyCourseHandler extends Handler {

    final PPLiveMyCourseDetailActivity activity;

    PPLiveMyCourseHandler(PPLiveMyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 0x01://我的直播
                AppUtils.dismissDialog(activity.loadingDialog);
                String objMy = (String) message.obj;
                DebugLog.log("PPLIveMycourseActivity objMy:" + objMy);
                try {

                    PPLiveHomePageInfo myCourseInfo = new Gson()
                            .fromJson(objMy, PPLiveHomePageInfo.class);

                    // Checking size first keeps get(0) from throwing on an empty list.
                    if (myCourseInfo.Data != null
                            && myCourseInfo.Data.size() > 0) {

                        //0:正在直播  其他：敬请期待
                        if (myCourseInfo.Data.get(0).LiveStatus == 0) {
                            // Only the first course decides the label: LiveStatus 0 shows the
                            // live-now text and icon, and any other value shows the coming-soon
                            // text and icon.
                            activity.livingView.setText("直播中");
                            Drawable drawable = AppUtils
                                    .getBoundedDrawable(R.mipmap.pplive_homepage_ing);
                            // setCompoundDrawables draws with the drawable's existing bounds, so
                            // the icon must already have them; it goes in the bottom slot, below
                            // the text.
                            activity.livingView.setCompoundDrawables(null, null, null, drawable);
                        } else {
                            activity.livingView.setText("敬请期待");
                            Drawable drawable = AppUtils
                                    .getBoundedDrawable(R.mipmap.pplive_homepage_unappoint);
                            activity.livingView.setCompoundDrawables(null, null, null, drawable);
                        }

                        activity.adapter.setDataList(myCourseInfo.Data);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        // A fresh empty list clears rows left from an earlier load.
                        activity.adapter.setDataList(new ArrayList<>());
                        activity.adapter.notifyDataSetChanged();
                        activity.toastHelper.show("暂无数据");
                    }

                } catch (Exception e) {
                    // Printed and toasted, but the label and adapter keep their previous state.
                    e.printStackTrace();
                    activity.toastHelper.show("暂无数据");
                }

                break;
            default:
                break;
        }
    }
}
