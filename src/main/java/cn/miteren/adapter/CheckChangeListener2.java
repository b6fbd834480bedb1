/*
 * Records a course-detail row's checkbox state in the adapter's position-keyed map, then posts a
 * what-110 message to the adapter's handler. The message carries arg1 +1 on check or -1 on
 * uncheck, and the row video's getVu() value as obj.
 */
package cn.miteren.adapter;

import android.os.Message;
import android.widget.CompoundButton;

class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    final CourseDetailAdapter adapter;
    final int position;

    CheckChangeListener2(CourseDetailAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is stored before messaging, so a rebind of this position shows the new state.
        this.adapter.checkedStates.put(this.position, isChecked);
        Message msg;
        if (isChecked) {
            msg = new Message();
            msg.arg1 = 1;
            msg.what = 110;
            msg.obj = this.adapter.getVideoInfo(this.position).getVu();
            this.adapter.handler.sendMessage(msg);
            return;
        }
        msg = new Message();
        msg.arg1 = -1;
        msg.what = 110;
        msg.obj = this.adapter.getVideoInfo(this.position).getVu();
        this.adapter.handler.sendMessage(msg);
    }
}
