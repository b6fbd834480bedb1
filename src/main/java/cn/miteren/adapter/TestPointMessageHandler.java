/*
 * Turns the reply to the question request from openTestPoint into a practice screen. For message
 * code 2 it dismisses the loading dialog, parses msg.obj with Gson, and on ResultCode 0 starts
 * StartTestAllActivity with the parsed questions, the adapter's query and requestUrl, and type 5.
 * Other codes are ignored.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.miteren.activity.StartTestAllActivity;
import cn.miteren.bean.GetExeciseAllTest;

import com.google.gson.Gson;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class TestPointMessageHandler extends Handler {

    final TestPointAdapter adapter;

    TestPointMessageHandler(TestPointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                AppUtils.dismissDialog(adapter.loadingHelper);
                String str = ((String) msg.obj);
                DebugLog.log("TestPointAdapter str:" + str);
                GetExeciseAllTest data = new Gson().fromJson(str,
                        GetExeciseAllTest.class);
                // data is null if the response string is null or empty, and that case shows
                // the no-data toast.
                if (data != null && data.ResultCode == 0) {
                    // viewMode 1 repeats the visitor check here, so a visitor whose request
                    // already went out sees the prompt instead of the practice screen; viewMode 2
                    // opens it directly.
                    if (adapter.viewMode == 1) {
                        Boolean ivisitor = (Boolean) PreferenceUtils.getPreference(
                                AppUtils.getContext(), "IsVisitor", false);
                        if (ivisitor) {
                            adapter.showPromptDialog();
                        } else {
                            Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
                            Bundle bundle = new Bundle();
                            // The reply and query travel as Serializable bundle entries, while
                            // type and url go as plain extras.
                            bundle.putSerializable("test", data);
                            bundle.putSerializable("query", adapter.query);
                            intent.putExtra("type", "5");
                            intent.putExtra("url", adapter.requestUrl);
                            intent.putExtras(bundle);
                            DebugLog.log("WrongExeAdapter size:" + data.Data.size());
                            adapter.activity.startActivity(intent);
                        }
                    } else {

                        Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("test", data);
                        bundle.putSerializable("query", adapter.query);
                        intent.putExtra("type", "5");
                        intent.putExtra("url", adapter.requestUrl);

                        intent.putExtras(bundle);
                        DebugLog.log("WrongExeAdapter size:" + data.Data.size());
                        adapter.activity.startActivity(intent);
                    }
                } else {
                    // A non-zero ResultCode also ends here, without opening a screen.
                    Toast.makeText(AppUtils.getContext(),
                            "暂无数据哦", Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }
}
