/*
 * Reacts to two messages for a SelfCourseFragment. Code 16 asks the host activity to buy the
 * course. Code 20 carries a JSON share result; on ResultCode 0 it reloads the course detail and
 * clears UnlockDialog.shareContent. Other codes are ignored.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miteren.activity.SelfExamCourseDetailActivity;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.UnlockDialog;

import com.google.gson.Gson;

class CourseDetailHandler extends Handler {
    final SelfCourseFragment courseFragment;

    CourseDetailHandler(SelfCourseFragment selfCourseFragment) {
        courseFragment = selfCourseFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String result;
        switch (msg.what) {
            // The host is cast without a check, so this message assumes a
            // SelfExamCourseDetailActivity host.
            case 16:
                ((SelfExamCourseDetailActivity) courseFragment.getActivity()).buyCourse();
                break;
            //分享
            case 20:
                result = (String) msg.obj;
                DebugLog.log("分享结果：" + result);
                try {
                    AppointmentInfo jf = new Gson().fromJson(result, AppointmentInfo.class);
                    if (jf.ResultCode == 0) {
                        if (courseFragment.getActivity() instanceof SelfExamCourseDetailActivity) {
                            ((SelfExamCourseDetailActivity) courseFragment.getActivity()).loadDetail();
                        }
                        UnlockDialog.shareContent = "";
                    }
                } catch (Exception e) {
                    // Reaching here, e.g. on a null or malformed reply, leaves the page and
                    // shareContent unchanged.
                    e.printStackTrace();
                }
                break;
        }
    }
}
