/*
 * Keeps a play record's bl flag in step with its row checkbox and tells the adapter's handler. It
 * sends what 110 on check and 111 on uncheck, with the row position in arg1.
 */
package cn.miteren.adapter;

import android.os.Message;
import android.widget.CompoundButton;

import cn.miteren.bean.PlayCodeInfoBean;

class RecordCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PlayRecordAdapter adapter;
    final PlayRecordAdapter.PlayRecordHolder holder;
    final int position;

    RecordCheckListener(PlayRecordAdapter playRecordAdapter, PlayRecordAdapter.PlayRecordHolder playRecordHolder, int i) {
        this.adapter = playRecordAdapter;
        this.holder = playRecordHolder;
        this.position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the holder's checkbox rather than the isChecked argument; both refer to the button
        // this listener was set on.
        if (this.holder.checkBox.isChecked()) {
            this.adapter.records.get(this.position).bl = true;
            Message msg = new Message();
            msg.what = 110;
            msg.arg1 = this.position;
            this.adapter.handler.sendMessage(msg);
            return;
        }
        this.adapter.records.get(this.position).bl = false;
        Message msg = new Message();
        msg.what = 111;
        msg.arg1 = this.position;
        this.adapter.handler.sendMessage(msg);
    }
}
