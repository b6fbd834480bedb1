/*
 * Parses the section and chapter reply posted as message 1 and hands it to the activity's
 * buildKnowledgeStats. It does so only when the reply parses and reports success.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetSectionAndChapter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

class ExeciseResultHandler extends Handler {

    final ExeciseResultActivity activity;

    ExeciseResultHandler(ExeciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Gson returns null for a null string, and the check below catches that.
                String data2 = (String) msg.obj;
                GetSectionAndChapter sectionAndChapter;
                try {
                    sectionAndChapter = new Gson().fromJson(data2, GetSectionAndChapter.class);
                } catch (JsonParseException e) {
                    // Malformed JSON ends the message quietly, and the activity keeps what it
                    // already shows.
                    break;
                }
                // Both the message text and a ResultCode of 0 must match. A missing reply,
                // a null Message or unparseable JSON is ignored.
                if (sectionAndChapter != null && "成功".equals(sectionAndChapter.Message)) {
                    if (sectionAndChapter.ResultCode == 0) {
                        activity.buildKnowledgeStats(sectionAndChapter);
                    }
                }

                break;
        }

    }
}
