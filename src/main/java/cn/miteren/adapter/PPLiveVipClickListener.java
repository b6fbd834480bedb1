/*
 * Opens PPLiveVIPDetailActivity for one VIP product when its row is tapped. It passes the row's
 * data serialized in the extras under "PPliveVipData" and starts the screen for a result with
 * request code 100, so the adapter's activity receives that result.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.miteren.activity.PPLiveVIPDetailActivity;
import cn.miteren.bean.PPliveVipInfo;

class PPLiveVipClickListener implements View.OnClickListener {


    final PPLiveVipAdapter2 adapter;
    final PPliveVipInfo.PPliveVipData data;

    PPLiveVipClickListener(PPLiveVipAdapter2 adapter, PPliveVipInfo.PPliveVipData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(adapter.activity, PPLiveVIPDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PPliveVipData", data);
        intent.putExtras(bundle);

        adapter.activity.startActivityForResult(intent, 100);
    }


}
