/*
 * Applies the section reply for the chapter detail screen. Message code 1 carries the raw reply
 * string, which is either the literal "error" or JSON that is parsed into chapterDetail and handed
 * to the adapter. Other codes are ignored.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.WrongChapterInfo;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class WrongExeciseChangeDetailHandler extends Handler {
    private final WrongExeciseChangeDetailActivity activity;

    WrongExeciseChangeDetailHandler(WrongExeciseChangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String sectionResult = (String) msg.obj;
                DebugLog.log("WrongExexiseActivity section:" + sectionResult);
                // The literal "error" is checked before any parsing and is reported as a network
                // problem.
                if (sectionResult.equals("error")) {
                    activity.loadingDialog.showToast("请检查网络设置");
                } else {
                    try {
                        Gson gsonThree = new Gson();
                        activity.chapterDetail = gsonThree.fromJson(sectionResult, WrongChapterInfo.class);
                        // chapterDetail is already overwritten by this point, so it holds the new
                        // reply even when the "暂无数据" toast is shown. Success is read from the
                        // activity's chapter bean.
                        if (activity.chapter.ResultCode == 0) {
                            activity.adapter.setSections(activity.chapterDetail);
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            activity.loadingDialog.showToast("暂无数据");
                        }
                    } catch (Exception e) {
                        // Any exception during parsing or the adapter update is reported as a
                        // network problem.
                        activity.loadingDialog.showToast("请检查网络设置");
                    }
                }
                break;
        }
    }
}
