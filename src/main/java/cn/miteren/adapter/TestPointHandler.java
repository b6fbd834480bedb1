/*
 * Handles the reply to the paged request that openTestPoint sends when errorTag is set. It
 * dismisses the loading dialog, parses the body with Gson into GetExeciseAllTest, and when
 * ResultCode is 0 starts StartTestAllActivity with the result, the adapter's query and url, and
 * type "5". In normal mode a visitor gets the prompt dialog in its place; a missing result or a
 * non-zero code shows a toast.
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

class TestPointHandler extends Handler {
    final TestPointExpandAdapter owner;

    TestPointHandler(TestPointExpandAdapter testPointExpandAdapter) {
        this.owner = testPointExpandAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 2 is the one openTestPoint passes to HttpRequest.
            case 2:
                // Dismissed before parsing, so the loading dialog closes even if the body turns
                // out to be bad.
                AppUtils.dismissDialog(owner.loadingHelper);
                String str = (String) msg.obj;
                DebugLog.log("TestPointAdapter str:" + str);
                Gson gson = new Gson();
                // Gson gives null for a null or empty body, which is treated as no data.
                GetExeciseAllTest test = gson.fromJson(str,
                        GetExeciseAllTest.class);
                // Malformed JSON makes fromJson throw a JsonSyntaxException, which is not caught
                // here, so this check is never reached in that case.
                if (test != null && test.ResultCode == 0) {
                    Intent intent;
                    // 1 is the adapter's normal mode; in review mode the visitor check is skipped.
                    if (owner.currentMode == 1) {
                        if ((Boolean) PreferenceUtils.getPreference(
                                AppUtils.getContext(), "IsVisitor", false)) {
                            owner.showPromptDialog();
                        } else {
                            intent = new Intent(AppUtils.getContext(),
                                    StartTestAllActivity.class);
                            Bundle b = new Bundle();
                            // putSerializable requires both the parsed result and the query type
                            // to implement Serializable.
                            b.putSerializable("test", test);
                            b.putSerializable("query", owner.query);
                            intent.putExtra("type", "5");
                            intent.putExtra("url", owner.url);
                            intent.putExtras(b);

                            // Throws if the response has no Data list.
                            DebugLog.log("WrongExeAdapter size:"
                                    + test.Data.size());
                            owner.activity.startActivity(intent);
                        }
                    } else {
                        intent = new Intent(AppUtils.getContext(),
                                StartTestAllActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("test", test);
                        b.putSerializable("query", owner.query);
                        intent.putExtra("type", "5");
                        intent.putExtra("url", owner.url);
                        intent.putExtras(b);

                        DebugLog.log("WrongExeAdapter size:"
                                + test.Data.size());
                        owner.activity.startActivity(intent);
                    }

                } else {
                    // Shown both for an empty body and for any non-zero ResultCode.
                    Toast.makeText(AppUtils.getContext(), "暂无数据哦", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }
}
