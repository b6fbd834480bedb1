/*
 * Handler bound to a TestPaperAdapter: for message 1 it logs the paper-share response string, and
 * it ignores every other message.
 */
package cn.miteren.adapter;

import android.os.Handler;
import android.os.Message;

import cn.miteren.utils.DebugLog;

class PaperShareHandler extends Handler{
	
	final TestPaperAdapter adapter;
	
	PaperShareHandler(TestPaperAdapter testPaperAdapter) {
		this.adapter = testPaperAdapter;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String response = (String) msg.obj;
                DebugLog.log("试卷分享结果：" + response);
                break;
            default:
                break;
        }
    }
}
