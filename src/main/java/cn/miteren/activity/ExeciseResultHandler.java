package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetSectionAndChapter;

import com.google.gson.Gson;

/**
 * Builds knowledge stats from the chapter response.
 */
class ExeciseResultHandler extends Handler {

    final ExeciseResultActivity activity;

    ExeciseResultHandler(ExeciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String data2 = (String) msg.obj;
                GetSectionAndChapter sectionAndChapter = new Gson().fromJson(data2, GetSectionAndChapter.class);
                // Both the message text and a ResultCode of 0 must match. A null Message or
                // unparseable JSON throws here, because there is no catch.
                if (sectionAndChapter.Message.equals("成功")) {
                    if (sectionAndChapter.ResultCode == 0) {
                        activity.buildKnowledgeStats(sectionAndChapter);
                    }
                }

                break;
        }

    }
}
