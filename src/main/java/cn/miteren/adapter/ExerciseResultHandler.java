/*
 * Receives the reply to the question-page request sent by TestPointExpandAdapter2.openTestPoint
 * and turns it into navigation. It acts only on message.what 2. It closes the adapter's loading
 * dialog and parses the body with Gson. On ResultCode 0 it starts StartTestAllActivity with the
 * parsed test, the adapter's saved query and url, and type "5"; otherwise it shows a no-data
 * toast. The adapter's mode decides whether visitors are stopped first.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.miteren.activity.StartTestAllActivity;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class ExerciseResultHandler extends Handler {
    final TestPointExpandAdapter2 adapter;

    ExerciseResultHandler(TestPointExpandAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                AppUtils.dismissDialog(adapter.loadingHelper);
                String str = (String) message.obj;
                DebugLog.log("TestPointAdapter str:" + str);
                GetExeciseAllTest test = (new Gson()).fromJson(str, GetExeciseAllTest.class);
                // A null parse result or any ResultCode other than 0 falls through to the toast
                // below.
                if (test != null && test.ResultCode == 0) {
                    Intent intent2;
                    // Mode 1 (normal) checks the visitor flag. After the visitor prompt's close
                    // icon sets mode 2, the repeated request skips this check and takes the branch
                    // below.
                    if (adapter.mode == 1) {
                        Boolean isExample = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                        // Visitors get the prompt dialog, and no activity is started.
                        if (isExample) {
                            adapter.showLoadPrompt();
                            break;
                        }
                        intent2 = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("test", test);
                        bundle2.putSerializable("query", adapter.query);
                        intent2.putExtra("type", "5");
                        intent2.putExtra("url", adapter.url);
                        intent2.putExtras(bundle2);
                        DebugLog.log("WrongExeAdapter size:" + test.Data.size());
                        adapter.activity.startActivity(intent2);
                        break;
                    }
                    Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("test", test);
                    bundle1.putSerializable("query", adapter.query);
                    intent.putExtra("type", "5");
                    intent.putExtra("url", adapter.url);
                    intent.putExtras(bundle1);
                    DebugLog.log("WrongExeAdapter size:" + test.Data.size());
                    adapter.activity.startActivity(intent);
                    break;
                }
                Toast.makeText(AppUtils.getContext(), "暂无数据哦", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
