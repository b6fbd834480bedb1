/*
 * Handles messages for PPLiveVipAdapter2 on the looper of the thread that created it. Message 1
 * carries a String status and shows a network-settings toast when the status is "error". Message
 * 955 replaces the intro of the last bound row with a placeholder.
 */
package cn.miteren.adapter;

import android.os.Handler;
import android.os.Message;

import cn.miteren.utils.DebugLog;

class PPLiveVipHandler extends Handler {

    final PPLiveVipAdapter2 adapter;

    PPLiveVipHandler(PPLiveVipAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A non-String obj throws here, outside the try. A null obj reaches equals inside
                // the try, is caught there, and still shows the toast.
                String objString = (String) msg.obj;

                DebugLog.log("PPLiveAdapter objString:"+objString);
                try {
                    if (objString.equals("error")) {

                        adapter.toaster	.showText("请检查网络设置");
                        return;
                     }
                } catch (Exception e) {
                    adapter.toaster	.showText("请检查网络设置");
                    e.printStackTrace();
                }


                break;

            case 955:
                // Needs getView to have run at least once, because holder stays null until the
                // first row is bound.
                adapter.holder.courseDetail.setText("...");
                break;
            default:
                break;
        }
    }
}
