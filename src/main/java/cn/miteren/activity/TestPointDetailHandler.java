/*
 * Handles the reply to the activity's question request. Message `what` 1 carries the raw JSON
 * string. The handler closes the loading dialog and parses the reply with Gson. With ResultCode 0
 * and at least one question, it opens `StartTestAllActivity`, passing the parsed object as the
 * Serializable extra "test", type "9" and a title. In every other case, a parse failure included,
 * it shows the no-records text. Other `what` values are ignored.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

/**
 * Random questions for the chosen filter (what 1): starts the practice, or says there are none.
 */
class TestPointDetailHandler extends Handler {
    final TestPointDetailActivity activity;

    TestPointDetailHandler(TestPointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Dismissed before parsing, so the dialog closes whatever the outcome.
                AppUtils.dismissDialog(activity.loadingDialog);
                String result = (String) msg.obj;
                DebugLog.log("TestPointDetailActivity result:" + result);
                try {
                    GetExeciseAllTest allTest = new Gson().fromJson(result, GetExeciseAllTest.class);
                    // A null or empty Data list is treated like a non-zero code. If the parse
                    // yields null, the field access throws and the catch below shows the same
                    // text.
                    if (allTest.ResultCode == 0 && allTest.Data != null && allTest.Data.size() > 0) {
                        Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("test", allTest);
                        intent.putExtra("type", "9");
                        // Falls back to a fixed practice title when the activity has none.
                        intent.putExtra("title", activity.title == null ? "考点练习" : activity.title);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        activity.activityHelper.showText("没有记录");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.activityHelper.showText("没有记录");
                }
                break;
        }
    }
}
