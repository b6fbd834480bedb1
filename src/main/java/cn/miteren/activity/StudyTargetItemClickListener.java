/*
 * Handles a tap on a study-target row. It stores the target's children on the activity and its ID
 * in preferences, then marks the row with the accent colour and a tinted visible icon. Finally it
 * posts code 3 so that StudyTargetHandler redraws the list and opens major selection.
 */
package cn.miteren.activity;

import android.os.Message;
import android.view.View;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class StudyTargetItemClickListener implements View.OnClickListener {
    final StudyTargetActivity.StudyTargetAdapter adapter;
    final int position;
    final StudyTargetActivity.StudyTargetAdapter.StudyTargetViewHolder holder;

    StudyTargetItemClickListener(StudyTargetActivity.StudyTargetAdapter adapter, int position, StudyTargetActivity.StudyTargetAdapter.StudyTargetViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // childList must be set before the message is sent, because code 3 passes it on to the
        // next screen.
        adapter.activity.childList = adapter.dataList.get(position).Children;
        PreferenceUtils.putPreference(adapter.context, "LearningObjectivesID", adapter.dataList.get(position).ID);
        holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
        holder.iconView.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.major_select), R.attr.colorTheme));
        holder.iconView.setVisibility(View.VISIBLE);
        Message msg = Message.obtain();
        msg.what = 3;
        adapter.activity.handler.sendMessage(msg);
    }
}
