/*
 * Forwards a tap on a live row's main area to the adapter's item click listener, passing the bound
 * live item and action code 0.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.bean.LiveNewBean;

class LiveItemClickListener implements View.OnClickListener {

    final LiveListAdapter adapter;
    final LiveNewBean.Data.RcentLive.RcentLiveList liveItem;

    LiveItemClickListener(LiveListAdapter cr, LiveNewBean.Data.RcentLive.RcentLiveList liveItem) {
        this.adapter = cr;
        this.liveItem = liveItem;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onLiveItemClick(v, liveItem, 0);
    }
}
