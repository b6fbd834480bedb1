/*
 * Shows the loading dialog, then asks the adapter for playback or for live details, depending on
 * the lesson's status.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.cpazhuntiku.R;

class LiveActionListener implements View.OnClickListener {
    final PPLiveHomeAdapter adapter;
    final PPLiveHomePageInfo.PPLiveHomePageData data;

    LiveActionListener(PPLiveHomeAdapter adapter, PPLiveHomePageInfo.PPLiveHomePageData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        this.adapter.loadingDialog.showLoadingRes(R.string.msg_load_ing);
        // Only status 3 leads to playback; every other value, unknown ones included, goes to the
        // live-detail request.
        if (this.data.LiveStatus == 3) {
            this.adapter.requestPlayback(this.data.ID);
        } else {
            this.adapter.requestLivingDetail(this.data.ID, false);
        }
    }
}
