/*
 * Reacts to a tap on a home-list lesson's status label and picks the action from the label's
 * current text. Booking and cancelling first record the lesson's ID and start time on the adapter,
 * then post the request, then flip the label and its icon straight away. The "live" label asks the
 * adapter for live details, and the "replay" label asks it for playback. Any other label text does
 * nothing.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.activity.Activity_Login;
import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class AppointClickListener implements View.OnClickListener {
    final PPLiveHomeAdapter adapter;
    final PPLiveHomeAdapter.HomeHolder holder;
    final PPLiveHomePageInfo.PPLiveHomePageData data;

    AppointClickListener(PPLiveHomeAdapter adapter, PPLiveHomeAdapter.HomeHolder holder, PPLiveHomePageInfo.PPLiveHomePageData data) {
        this.adapter = adapter;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // The label text is the only state consulted, so the strings compared below must match
        // exactly what the adapter and this class set.
        String str = (String) this.holder.statusText.getText();
        DebugLog.log("PPLiveAdapter text:" + str);
        if (str.equals("预约")) {
            this.adapter.userName = (String) PreferenceUtils.getPreference(this.adapter.context, "username", "");
            // An empty stored username means no one is logged in, so the user is sent to the login
            // screen and nothing is booked.
            if (TextUtils.isEmpty(this.adapter.userName)) {
                this.adapter.context.startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                return;
            }
            this.adapter.loadingDialog.showLoadingRes(R.string.msg_load_ing);
            // The reply sets the reminder for this lesson (ResponseHandler case 1).
            recordLesson();
            this.adapter.postAppoint(this.data.ID);
            DebugLog.log("直播时间：" + this.data.BeginTime);
            // The label and icon switch before the server answers; ResponseHandler only shows a
            // toast and does not touch the label.
            this.adapter.setBottomDrawable(R.mipmap.pplive_homepage_appoint, this.holder.statusText);
            this.holder.statusText.setText("已预约");
        } else if (str.equals("已预约")) {
            this.adapter.loadingDialog.showLoadingRes(R.string.msg_load_ing);
            // The reply cancels this lesson's reminder (ResponseHandler case 2).
            recordLesson();
            this.adapter.postCancelAppoint(this.data.ID);
            this.adapter.setBottomDrawable(R.mipmap.pplive_homepage_unappoint, this.holder.statusText);
            this.holder.statusText.setText("预约");
        } else if (str.equals("直播中")) {
            this.adapter.loadingDialog.showLoadingRes(R.string.msg_load_ing);
            this.adapter.requestLivingDetail(this.data.ID, false);
        }else if (str.equals("查看回放")) {
            this.adapter.requestPlayback(this.data.ID);
        }
    }

    /** The lesson and start time the booking or cancel reply acts on. */
    private void recordLesson() {
        this.adapter.appointId = this.data.ID;
        // Takes the digits between the first "(" and the first ")", so "x(1500)y" gives 1500. A
        // BeginTime without both brackets or with non-digits throws here, before any request is
        // posted.
        this.adapter.appointTime = Long.parseLong(this.data.BeginTime.substring(this.data.BeginTime.indexOf("(") + 1, this.data.BeginTime.indexOf(")")));
    }
}
