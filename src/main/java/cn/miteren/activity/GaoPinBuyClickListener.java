/*
 * Starts the purchase screen for the difficulty type at this row's position. It stores that type's
 * TypeID on the activity as pendingCount and sends it as DifficultType. It also sends "type" "2",
 * the value EstimateBuyItemClickListener checks on its activity's type field. The id extra comes
 * from the launching intent or from preferences, as dindaType selects.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class GaoPinBuyClickListener implements View.OnClickListener {
    final GaoPinActivity.TypeAdapter adapter;
    final int position;

    GaoPinBuyClickListener(GaoPinActivity.TypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as a position outside Data, is swallowed, so the tap does nothing.
        try {
            adapter.activity.pendingCount = adapter.data.Data.get(position).TypeID;
            Intent intent = new Intent(adapter.context, EstimateBuyActivity.class);
            intent.putExtra("type", "2");
            DebugLog.log("购买type::" + adapter.activity.pendingCount);
            intent.putExtra("DifficultType", adapter.activity.pendingCount);

            // A missing dindaType counts as 1. Only 2 takes SysClassId from the launching intent.
            adapter.activity.sourceType = adapter.activity.getIntent().getIntExtra("dindaType",1);
            if(adapter.activity.sourceType==2){
                DebugLog.log("点击购买SysClassId::"+ adapter.activity.getIntent().getStringExtra("SysClassId"));
                intent.putExtra("id", adapter.activity.getIntent().getStringExtra("SysClassId"));
            }else{
                // Falls back to the stored subjectId, or "" if none is stored.
                intent.putExtra("id", (String) PreferenceUtils.getPreference(adapter.context, "subjectId", ""));
            }

            // The title is subjectName, two spaces, then TypeName, for example "Tax  Type A".
            intent.putExtra("title", (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectName", "") + "  " + adapter.data.Data.get(position).TypeName);
            adapter.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
