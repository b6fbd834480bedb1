/*
 * Handles message 1, the JSON course list for MyCourseZikaoActivity. It dismisses the loading
 * dialog, parses ZikaoMySubjectBean, and shows either the empty-state layout or the filled list.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.ZikaoMySubjectBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class ZikaoCourseHandler extends Handler {
    final MyCourseZikaoActivity activity;

    ZikaoCourseHandler(MyCourseZikaoActivity activity) {
        this.activity = activity;
    }

    /* 处理返回数据 */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.activity.loadingDialog.dismiss();
                DebugLog.log("自考我的课程：" + ((String) msg.obj));
                try {
                    ZikaoMySubjectBean bean = new Gson().fromJson((String) msg.obj, ZikaoMySubjectBean.class);
                    // Only ResultCode 0 fills the screen; any other code shows the Message text
                    // sent by the server.
                    if (bean.ResultCode == 0) {
                        // When there are no subjects, showLayout replaces the list. A null Data
                        // throws and is handled by the catch below.
                        if (bean.Data.size() <= 0) {
                            this.activity.showLayout.setVisibility(View.VISIBLE);
                            this.activity.listView.setVisibility(View.GONE);
                            return;
                        }
                        this.activity.showLayout.setVisibility(View.GONE);
                        this.activity.listView.setVisibility(View.VISIBLE);
                        this.activity.adapter.setItems(bean.Data);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    this.activity.dialogHelper.showMessage(bean.Message);
                    return;
                } catch (Exception e) {
                    this.activity.dialogHelper.showMessage("请检查网络");
                    return;
                }
            default:
                return;
        }
    }
}
