/*
 * Handles a tap on one row of the major list. Header rows are ignored. An exam row is saved as the
 * chosen exam in preferences, drawn as checked, and reported to the activity's taskHandler with
 * message code 1. Each row gets its own listener holding its position and view holder.
 */
package cn.miteren.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.STExamsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class MajorSelectClickListener implements View.OnClickListener {

    private final ActivityMajorSelect.MajorListAdapter adapter;
    private final int position;
    private final ActivityMajorSelect.MajorListAdapter.ListViewHolder holder;

    MajorSelectClickListener(ActivityMajorSelect.MajorListAdapter adapter, int position,
            ActivityMajorSelect.MajorListAdapter.ListViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // isHeader and items are indexed by the same position, so a header row returns before
        // items.get is reached.
        if (!this.adapter.isHeader.get(position)) {
            STExamsBean.Data.Children item = adapter.items.get(position);
            // Another exam drops the subject chosen in the old one; the study tab then picks the
            // new exam's first subject.
            if (!item.ID.equals(PreferenceUtils.getPreference(adapter.context, "examId", ""))) {
                // The three subject keys are blanked only when the tapped exam differs from the
                // stored examId; tapping the current exam keeps the chosen subject.
                PreferenceUtils.putPreference(adapter.context, "subjectGroupId", "");
                PreferenceUtils.putPreference(adapter.context, "subjectId", "");
                PreferenceUtils.putPreference(adapter.context, "subjectName", "");
            }
            //记录examId
            PreferenceUtils.putPreference(adapter.context, "examId", item.ID);

            // Only the tapped row's holder is restyled here; other rows keep their look until they
            // are rebound.
            holder.nameText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
            Drawable drawable = AppUtils.getDrawableRes(R.mipmap.major_select);
            holder.checkIcon.setImageDrawable(AppUtils.tintDrawable(drawable, R.attr.colorTheme));
            holder.checkIcon.setVisibility(View.VISIBLE);

            // The message carries only what = 1 and no object; the chosen ID travels through the
            // examId preference written above.
            Message message = Message.obtain();
            message.what = 1;
            adapter.activity.taskHandler.sendMessage(message);
        }
    }
}
