/*
 * Flips the check box of one subject row in Activity_ZhentiTitle and keeps the activity's
 * selectedMap in step with it, keyed by the row's id with the row position as the value.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.utils.DebugLog;

class CheckToggleListener implements View.OnClickListener {
    final Activity_ZhentiTitle.KemuAdapter adapter;
    final Activity_ZhentiTitle.KemuAdapter.ViewHolder holder;
    final int position;

    CheckToggleListener(Activity_ZhentiTitle.KemuAdapter adapter, Activity_ZhentiTitle.KemuAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("----" + holder.checkBox.isChecked());
        // A checked box is unchecked and its id dropped. An unchecked box is made visible, checked
        // and mapped, e.g. row 2 maps ids.get(2) to 2.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            adapter.activity.selectedMap.remove(adapter.ids.get(position));
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
            adapter.activity.selectedMap.put(adapter.ids.get(position), position);
        }

    }
}
