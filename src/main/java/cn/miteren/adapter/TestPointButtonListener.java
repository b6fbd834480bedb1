/*
 * Handles the action button of a class-hour row. Locked items open an UnlockDialog; all others
 * send the row's ClassHoursList to the adapter's handler, with a message code that depends on the
 * adapter's mode.
 */
package cn.miteren.adapter;

import android.os.Message;
import android.view.View;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.TreeNode;
import cn.miteren.utils.UnlockDialog;

class TestPointButtonListener implements View.OnClickListener{

    final TreeNode node;
    final TestPointGroupAdapter adapter;
    final ClassHoursList hours;

    TestPointButtonListener(TestPointGroupAdapter testPointGroupAdapter, ClassHoursList group1, TreeNode group) {
        this.adapter = testPointGroupAdapter;
        this.hours = group1;
        this.node = group;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("expandAdapter chapter  click type=" + adapter.mode);
        // UnlockWay 1 or 2 opens the dialog with the adapter's activity, handler and mode and this
        // tree node, and sends no message.
        if (hours.UnlockWay == 1 || hours.UnlockWay == 2) {
            // 解锁
            new UnlockDialog(adapter.activity, hours.UnlockWay, 1, adapter.handler, node, adapter.mode).show();
            return;
        } else {
            // The mode is read at click time, so a later setItems change applies. Mode 0 sends
            // what 3, mode 1 sends what 4, mode 2 sends what 2, and any other mode sends nothing.
            if (adapter.mode == 0) {

                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = hours;
                adapter.handler.sendMessage(msg);
            }
            if (adapter.mode == 1) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = hours;
                adapter.handler.sendMessage(msg);
            }
            if (adapter.mode == 2) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = hours;
                adapter.handler.sendMessage(msg);
            }
        }
    }
}
