/*
 * Handles the chapter and section reply for the result screen. Message `what` 1 carries a JSON
 * string. It is parsed with Gson and passed to `activity.handleSections` only when ResultCode is 0
 * and Data is non-null. Any other reply, and any parse error, leaves the per-chapter breakdown
 * unfilled, with no message to the user.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetSectionAndChapter;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

/**
 * Chapters and sections of the paper's subject (what 1), for the per-chapter breakdown.
 */
class TestResultHandler2 extends Handler {
    final TestResultActivity activity;

    TestResultHandler2(TestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String result = (String) msg.obj;
                DebugLog.log("TestResultActivity sections:" + result);
                try {
                    GetSectionAndChapter sections = new Gson().fromJson(result, GetSectionAndChapter.class);
                    // The handler checks only that Data is non-null; an empty list still reaches
                    // `handleSections`.
                    if (sections.ResultCode == 0 && sections.Data != null) {
                        activity.handleSections(sections);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
