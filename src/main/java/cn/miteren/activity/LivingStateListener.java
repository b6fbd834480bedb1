/*
 * Receives player action states and repaints the large background image over the player. Every
 * call sets isLiveStarted. States 0, 2 and 3 also clear isPlayerStarted, choose a background
 * drawable, and bring the back and full-screen buttons above it so they stay tappable. State 0
 * sends message 8 after ten seconds, and state 3 sends message 7 after 3.5 seconds. State 2 waits
 * for a tap on the background, which sends message 8.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnMyActionListener;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class LivingStateListener implements OnMyActionListener {

    final LivingActivity activity;

    LivingStateListener(LivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void changState(int state) {
        DebugLog.log("可以获取到state状态：" + state);
        activity.isLiveStarted = true;
        if (state == 0) {
            activity.isPlayerStarted = false;
            activity.bigImageBg.setVisibility(View.VISIBLE);
            activity.bigImageBg.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.live_nostart));
            activity.noStartPrompt.setVisibility(View.VISIBLE);
            activity.noStartPrompt.setText("老师正在备课中"
                    + "\n直播将在" + AppUtils.formatTime(activity.beginTime, " MM-dd HH:mm ") + "开始");
            DebugLog.log("老师正在备课中"
                    + "\n直播将在" + AppUtils.formatTime(activity.beginTime, " MM-dd HH:mm ") + "开始");
            activity.loadingProgressBar.setVisibility(View.GONE);
            activity.bigImageBg.bringToFront();
            activity.backBigButton.bringToFront();
            activity.fullBigButton.bringToFront();
            // noStartPrompt is raised last, so its text sits above the background and both
            // buttons.
            activity.noStartPrompt.bringToFront();
            // Unlike state 2, state 0 needs no tap: message 8 is sent by itself after 10000 ms.
            activity.handler.sendEmptyMessageDelayed(8, 10000);
        } else if (state == 3) {
            activity.isPlayerStarted = false;
            activity.bigImageBg.setVisibility(View.VISIBLE);
            activity.bigImageBg.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.live_end));
            activity.noStartPrompt.setVisibility(View.GONE);
            activity.loadingProgressBar.setVisibility(View.GONE);
            activity.bigImageBg.bringToFront();
            activity.backBigButton.bringToFront();
            activity.fullBigButton.bringToFront();
            activity.handler.sendEmptyMessageDelayed(7, 3500);
        } else if (state == 2) {
            activity.isPlayerStarted = false;
            activity.bigImageBg.setVisibility(View.VISIBLE);
            activity.bigImageBg.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.live_interupt));
            activity.noStartPrompt.setVisibility(View.GONE);
            activity.bigImageBg.bringToFront();
            activity.backBigButton.bringToFront();
            activity.fullBigButton.bringToFront();
            activity.bigImageBg.setOnClickListener(new LivingRetryClickListener(this));
        }
    }
}
