/*
 * Forwards a tap on a live row's status button to the adapter's item click listener with action
 * code 1, which tells it apart from a row tap (code 0).
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.bean.LiveNewBean;

class LiveStatusClickListener implements View.OnClickListener {

    final LiveListAdapter adapter;
    final LiveNewBean.Data.RcentLive.RcentLiveList liveItem;

    LiveStatusClickListener(LiveListAdapter cr, LiveNewBean.Data.RcentLive.RcentLiveList liveItem) {
        this.adapter = cr;
        this.liveItem = liveItem;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onLiveItemClick(v, liveItem, 1);
    }
}
