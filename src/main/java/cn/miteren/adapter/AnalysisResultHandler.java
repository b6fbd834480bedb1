/*
 * Handles reply messages by their what code: delete and update replies are only logged. An approve
 * reply is parsed as JSON, and its message is shown in a dialog when the result code is 0.
 */
package cn.miteren.adapter;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.ApproveResultBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

// Handles server replies: 1 = delete, 2 = update, 3 = approve.
class AnalysisResultHandler extends Handler {
    private final TextAnalysisAdapter adapter;

    /**
     * The Handler constructor without a Looper binds to the creating thread's Looper, so this
     * object must be built on such a thread, and handleMessage runs there.
     */
    AnalysisResultHandler(TextAnalysisAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                DebugLog.log("删除用户解析：" + (String) message.obj);
                break;
            }
            case 2: {
                DebugLog.log("确认修改解析confirm:" + (String) message.obj);
                break;
            }
            case 3: {
                String result = (String) message.obj;
                DebugLog.log("点赞返回结果:" + result);
                // Malformed JSON or a null parse result throws, and the exception is printed; in
                // that case nothing is shown.
                try {
                    ApproveResultBean data = new Gson().fromJson(result, ApproveResultBean.class);
                    if (data.ResultCode == 0) {
                        adapter.dialogHelper.showMessage(data.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
