/*
 * Keeps a lesson's selected flag in step with its checkbox in the course detail list, and
 * refreshes the adapter's selected count after each change. Only lessons whose Status is 1 may
 * stay selected.
 */
package cn.miteren.activity;

import android.widget.CompoundButton;

 class MyCourseCheckListener implements CompoundButton.OnCheckedChangeListener {

    MyCourseCheckListener(Activity_MyCourseDetail.HourAdapter hourAdapter, Activity_MyCourseDetail.HourAdapter.ViewHolder holder2, int position2) {
        super();
        this.hourAdapter = hourAdapter;
        this.holder2 = holder2;
        this.position2 = position2;
    }

    final Activity_MyCourseDetail.HourAdapter hourAdapter;
    final Activity_MyCourseDetail.HourAdapter.ViewHolder holder2;
    final int position2;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        // Reads the box's own state rather than the callback flag, so the re-entrant call below
        // sees the cleared box.
        if (holder2.checkBox.isChecked()) {
            if (hourAdapter.activity.courseHours.get(position2).Status == 1) {
                hourAdapter.activity.courseHours.get(position2).setBl(true);
                hourAdapter.updateSelectedCount();
            } else {
                hourAdapter.activity.toast.showToast("未上线");
                // Unchecking fires this listener again with the box cleared, which runs the else
                // branch, clears the flag and recounts.
                holder2.checkBox.setChecked(false);
            }
        } else {
            hourAdapter.activity.courseHours.get(position2).setBl(false);
            hourAdapter.updateSelectedCount();
        }
    }
}
