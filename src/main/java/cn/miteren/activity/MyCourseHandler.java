/*
 * Receives the course-list reply as a JSON string in message 1 and parses it into
 * MyCourseTaoCanBean. It stores the bean on the activity and hands it to the adapter; every other
 * message code is ignored.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.MyCourseTaoCanBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class MyCourseHandler extends Handler {
    final MyCourseActivity activity;

    MyCourseHandler(MyCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(this.activity.loadingDialog);//隐藏
                String objString = (String) msg.obj;
                DebugLog.log("course objString :" + objString);
                try {
                    this.activity.courseBean = new Gson().fromJson(objString, MyCourseTaoCanBean.class);
                    // The list is refreshed only when State is 1 and Data is non-null and
                    // non-empty. Any other State, or an empty list, falls through to the
                    // not-purchased message below.
                    if (this.activity.courseBean.State == 1 && this.activity.courseBean.Data != null && this.activity.courseBean.Data.size() > 0) {
                        this.activity.adapter.setCourseBean(this.activity.courseBean);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    this.activity.dialogHelper.showMessage("还未购买课程");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.dialogHelper.showMessage("请检查网络");
                    return;
                }
            default:
                return;
        }
    }
}
