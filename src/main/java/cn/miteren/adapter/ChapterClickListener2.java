/*
 * Forwards a tap on a chapter's icon to the owning adapter's Handler, carrying the chapter as the
 * message object. The message code depends on the adapter's mode when the tap happens: mode 0
 * sends 3, mode 1 sends 4, and mode 2 sends 2. Any other mode sends nothing.
 */
package cn.miteren.adapter;

import android.os.Message;
import android.view.View;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.utils.DebugLog;

class ChapterClickListener2 implements View.OnClickListener {

    final ClassHoursExpandAdapter adapter;
    final ClassHoursList chapter;

    ChapterClickListener2(ClassHoursExpandAdapter adapter, ClassHoursList chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View view) {
        DebugLog.log("expandAdapter chapter  click type=" + adapter.mode);
        if (adapter.mode == 0) {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = chapter;
            adapter.handler.sendMessage(message);
        }
        if (adapter.mode == 1) {
            Message message = Message.obtain();
            message.what = 4;
            message.obj = chapter;
            adapter.handler.sendMessage(message);
        }

        if (adapter.mode == 2) {
            // In download mode the listener removes itself before posting, so further taps on this
            // view send nothing until getGroupView binds the row again and attaches a new
            // listener.
            view.setOnClickListener(null);
            Message message = Message.obtain();
            message.what = 2;
            message.obj = chapter;
            adapter.handler.sendMessage(message);
        }
    }

}
