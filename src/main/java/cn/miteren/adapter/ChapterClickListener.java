/*
 * Turns a tap on a chapter row's icon into a Handler message that carries the adapter's
 * ClassHoursList. The adapter's type picks the message code: type 0 sends 3, type 1 sends 4 and
 * type 2 sends 2.
 */
package cn.miteren.adapter;

import android.os.Message;
import android.view.View;

import cn.miteren.utils.DebugLog;

class ChapterClickListener implements View.OnClickListener {
    final ChapterExpandAdapter adapter;

    ChapterClickListener(ChapterExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("expandAdapter chapter  click type=" + adapter.type);

        // The three checks are independent, so a type other than 0, 1 or 2 sends nothing.
        if (adapter.type == 0) {
            Message msg1 = Message.obtain();
            msg1.what = 3;
            msg1.obj = adapter.hours;
            adapter.handler.sendMessage(msg1);
        }
        if (adapter.type == 1) {
            Message msg2 = Message.obtain();
            msg2.what = 4;
            msg2.obj = adapter.hours;
            adapter.handler.sendMessage(msg2);
        }

        if (adapter.type == 2) {
            // For type 2 the listener first removes itself, so further taps on this icon send
            // nothing until getGroupView attaches a new listener.
            v.setOnClickListener(null);
            Message msg3 = Message.obtain();
            msg3.what = 2;
            msg3.obj = adapter.hours;
            adapter.handler.sendMessage(msg3);

        }
    }
}
