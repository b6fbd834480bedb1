/*
 * Opens the course detail screen for one VIP course row, passing that row's data object as a
 * serializable extra named "PPliveVipData".
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.miteren.activity.PPLiveMyCourseDetailActivity;
import cn.miteren.bean.PPliveVipInfo;

class CourseDetailClickListener implements View.OnClickListener {
    final PPLiveVipAdapter adapter;
    final PPliveVipInfo.PPliveVipData data;

    CourseDetailClickListener(PPLiveVipAdapter adapter, PPliveVipInfo.PPliveVipData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be able to start activities, because no new-task flag is
        // added.
        Intent intent = new Intent(this.adapter.context, PPLiveMyCourseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PPliveVipData", this.data);
        intent.putExtras(bundle);
        this.adapter.context.startActivity(intent);
    }


}
