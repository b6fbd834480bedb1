/*
 * Opens the online player for the tapped play record. The record at the clicked position supplies
 * the play bundle built from its UserUnique and VideoUnique, its title and its ClassHoursId, and
 * classType is fixed at "1".
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

 class PlayRecordItemClickListener implements AdapterView.OnItemClickListener {

    PlayRecordItemClickListener(Activity_PlayRecord playRecord) {
        super();
        this.playRecord = playRecord;
    }

    final Activity_PlayRecord playRecord;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(AppUtils.getContext(), OnlineVideoPlayActivity.class);
        DebugLog.log("UU:" + playRecord.records.get(0).UserUnique + ";VU:" + playRecord.records.get(0).VideoUnique);
        // position indexes records directly, so the adapter must show the records in the same
        // order as the activity's list.
        intent.putExtra("video", AppUtils.buildPlayBundle(playRecord.records.get(position).UserUnique, playRecord.records.get(position).VideoUnique));
        intent.putExtra("title", playRecord.records.get(position).Title);
        intent.putExtra("id", playRecord.records.get(position).ClassHoursId);
        intent.putExtra("classType", "1");
        playRecord.startActivity(intent);
    }
}
