/*
 * Sets the badges of the participation screen from the user-state reply in message 1. For each of
 * the question, answer and analysis sections, ShowState chooses between no badge, a plain icon, or
 * a count. The reply is applied only when ResultCode is 0; any other code leaves every badge as it
 * was.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class PartTakeHandler extends Handler {

    final PartTakeActivity activity;

    PartTakeHandler(PartTakeActivity partTakeActivity) {
        activity = partTakeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                String str = (String) message.obj;
                DebugLog.log("消息信息：" + str);
                try {
                    AppUserStateResultBean resultBean = new Gson().fromJson(str, AppUserStateResultBean.class);
                    if (resultBean.ResultCode == 0) {
                        // ShowState 0 hides icon and count, 1 shows only the icon, 2 shows only
                        // the count with Count as its text, and any other value changes nothing.
                        // Example: Question ShowState 2 with Count 3 hides the question icon and
                        // shows "3".
                        if (resultBean.Data.Question.ShowState == 0) {
                            activity.questionIcon.setVisibility(View.INVISIBLE);
                            activity.questionCount.setVisibility(View.INVISIBLE);
                        } else if (resultBean.Data.Question.ShowState == 1) {
                            activity.questionIcon.setVisibility(View.VISIBLE);
                            activity.questionCount.setVisibility(View.INVISIBLE);
                        } else if (resultBean.Data.Question.ShowState == 2) {
                            activity.questionIcon.setVisibility(View.INVISIBLE);
                            activity.questionCount.setVisibility(View.VISIBLE);
                            // Joining with an empty string passes text; an int given straight to
                            // setText would be read as a string resource id.
                            activity.questionCount.setText("" + resultBean.Data.Question.Count);
                        }

                        // The answer badge follows the same three-state rule, independent of the
                        // question badge.
                        if (resultBean.Data.Answer.ShowState == 0) {
                            activity.answerIcon.setVisibility(View.INVISIBLE);
                            activity.answerCount.setVisibility(View.INVISIBLE);
                        } else if (resultBean.Data.Answer.ShowState == 1) {
                            activity.answerIcon.setVisibility(View.VISIBLE);
                            activity.answerCount.setVisibility(View.INVISIBLE);
                        } else if (resultBean.Data.Answer.ShowState == 2) {
                            activity.answerIcon.setVisibility(View.INVISIBLE);
                            activity.answerCount.setVisibility(View.VISIBLE);
                            activity.answerCount.setText("" + resultBean.Data.Answer.Count);
                        }

                        // The analysis badge follows the same rule too.
                        if (resultBean.Data.Analysis.ShowState == 0) {
                            activity.analysisIcon.setVisibility(View.INVISIBLE);
                            activity.analysisCount.setVisibility(View.INVISIBLE);
                        } else if (resultBean.Data.Analysis.ShowState == 1) {
                            activity.analysisIcon.setVisibility(View.VISIBLE);
                            activity.analysisCount.setVisibility(View.INVISIBLE);
                        } else if (resultBean.Data.Analysis.ShowState == 2) {
                            activity.analysisIcon.setVisibility(View.INVISIBLE);
                            activity.analysisCount.setVisibility(View.VISIBLE);
                            activity.analysisCount.setText("" + resultBean.Data.Analysis.Count);
                        }

                    }
                } catch (Exception e) {
                    // A missing Data, Question, Answer or Analysis object throws here, so sections
                    // before it are updated and those after it are not.
                    e.printStackTrace();
                }

                break;
        }
    }
}
