/*
 * Handles StartTestActivity's network replies and picks the action by message code. Codes 5, 6 and
 * 7 parse a UserCollectGet reply and set the collection icon, with toasts for 6 and 7. Codes 2, 3
 * and 8 close the loading dialog and open the test or exercise result screen with the paper and
 * the user's answers. Code 4 closes the activity and 123 moves to the next question. Code 1 is
 * only logged, and any other code is ignored.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetResultInfo;
import cn.miteren.bean.UserCollectGet;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.AnswerMapHolder;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.StringMapHolder;

import com.google.gson.Gson;

class TestResultHandler extends Handler {
    final StartTestActivity activity;

    TestResultHandler(StartTestActivity startTestActivity) {
        activity = startTestActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Every case except 1 returns from inside the switch, so only code 1 reaches the log line
        // after it.
        switch (message.what) {
            case 5: // '\005'
                try {
                    // message.obj is cast to String here and in the other reply cases, so senders
                    // must post the reply text as a String.
                    String collect = (String) message.obj;
                    DebugLog.log((new StringBuilder()).append("StarttestActivity collect:").append(collect).toString());
                    UserCollectGet get = (new Gson()).fromJson(collect, UserCollectGet.class);
                    // ResultCode 0 shows the filled collection icon and any other code shows the
                    // plain one; a parse failure is printed and leaves the icon as it was.
                    if (get.ResultCode == 0) {
                        activity.collectionButton.setImageResource(R.mipmap.collection_already);
                        return;
                    }
                    activity.collectionButton.setImageResource(R.mipmap.collection);
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                return;
            default:
                return;
            case 123: // '{'
                // Code 123 carries no payload; TestPageChangeListener removes pending messages
                // with this code from activity.handler before it saves an answer.
                activity.nextQuestion();
                return;
            case 1: // '\001'
                break;
            case 2: // '\002'
                // The loading dialog is closed before parsing, so it goes away even if the reply
                // cannot be read.
                AppUtils.dismissDialog(activity.loadingHelper);
                String result = (String) message.obj;
                try {
                    Gson gson = new Gson();
                    // The parsed result stays on the activity and is sent on with pageCount,
                    // paperInfo, the server's UserScore and userAnswers, which
                    // AppUtils.mapToBundle turns into flat extras. The screen opens with request
                    // code 200, while exercises use 100.
                    activity.resultInfo = gson.fromJson(result, GetResultInfo.class);
                    Intent intent = new Intent(AppUtils.getContext(), TestResultActivity.class);
                    intent.putExtra("pageCount", activity.pageCount);
                    intent.putExtra("questionInfo", activity.paperInfo);
                    intent.putExtra("getResultInfo", activity.resultInfo);
                    DebugLog.log((new StringBuilder()).append("startTestActivity UserScore:").append(activity.resultInfo.Data.UserScore).toString());
                    // The score from AppUtils.calculateScore is only logged; the extra carries the
                    // server's UserScore.
                    DebugLog.log((new StringBuilder()).append("UserScore UIU:").append(AppUtils.calculateScore(activity.paperInfo, activity.userAnswers)).toString());
                    intent.putExtra("UserScore", activity.resultInfo.Data.UserScore);
                    intent.putExtras(AppUtils.mapToBundle(activity.userAnswers));
                    activity.startActivityForResult(intent, 200);
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;

            case 3: // '\003'
                AppUtils.dismissDialog(activity.loadingHelper);
                // This path reads no reply. It wraps userAnswers and shortAnswers in holder
                // objects, so each map travels as one Serializable extra under "map" and
                // "saveShortAnswer".
                Intent intent1 = new Intent(AppUtils.getContext(), ExeciseResultActivity.class);
                intent1.putExtra("pageCount", activity.pageCount);
                intent1.putExtra("questionInfo", activity.paperInfo);
                Bundle bundle = new Bundle();
                StringMapHolder stringMapHolder = new StringMapHolder();
                stringMapHolder.setMap(activity.userAnswers);
                AnswerMapHolder answerMapHolder = new AnswerMapHolder();
                answerMapHolder.setMap(activity.shortAnswers);
                bundle.putSerializable("map", stringMapHolder);
                bundle.putSerializable("saveShortAnswer", answerMapHolder);
                intent1.putExtras(bundle);
                activity.startActivityForResult(intent1, 100);
                return;

            case 4: // '\004'
                AppUtils.dismissDialog(activity.loadingHelper);
                String from = (String) message.obj;
                DebugLog.log((new StringBuilder()).append("StartTestActvity restring:").append(from).toString());
                // The reply is only logged; the activity closes whatever it contains.
                activity.finish();
                return;

            case 6: // '\006'
                AppUtils.dismissDialog(activity.loadingHelper);
                String insert = (String) message.obj;
                try {
                    DebugLog.log((new StringBuilder()).append("StartTestActivity insert:").append(insert).toString());
                    // Codes 6 and 7 follow the same pattern: ResultCode 0 shows the success toast
                    // and sets the matching icon, any other code shows the network-failure toast,
                    // and a parse failure is printed with no toast.
                    UserCollectGet del = (new Gson()).fromJson(insert, UserCollectGet.class);
                    if (del.ResultCode == 0) {
                        activity.toastHelper.showToast("收藏成功...");
                        activity.collectionButton.setImageResource(R.mipmap.collection_already);
                        return;
                    } else {
                        activity.toastHelper.showToast("收藏失败，请检查网络");
                        return;
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
                return;

            case 7: // '\007'
                AppUtils.dismissDialog(activity.loadingHelper);
                String delete = (String) message.obj;
                try {
                    DebugLog.log((new StringBuilder()).append("StartTestActivity delete:").append(delete).toString());
                    UserCollectGet rlt = (new Gson()).fromJson(delete, UserCollectGet.class);
                    if (rlt.ResultCode == 0) {
                        activity.toastHelper.showToast("取消收藏成功...");
                        activity.collectionButton.setImageResource(R.mipmap.collection);
                        return;
                    } else {
                        activity.toastHelper.showToast("取消失败，请检查网络");
                        return;
                    }
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                }
                return;

            // Submits by mode like cases 2 and 3. A bad reply on the test path is caught and
            // only logged. The exercise path has no short-answer map.
            case 8: // '\b'
                AppUtils.dismissDialog(activity.loadingHelper);
                String result2 = (String) message.obj;
                DebugLog.log((new StringBuilder()).append("startTestActivity  message:").append(result2).toString());
                if (activity.testType.equals("startTest")) {
                    try {
                    Gson gson1 = new Gson();
                    activity.resultInfo = gson1.fromJson(result2, GetResultInfo.class);
                    Intent intent4 = new Intent(AppUtils.getContext(), TestResultActivity.class);
                    intent4.putExtra("pageCount", activity.pageCount);
                    intent4.putExtra("questionInfo", activity.paperInfo);
                    intent4.putExtra("getResultInfo", activity.resultInfo);
                    intent4.putExtra("UserScore", activity.resultInfo.Data.UserScore);
                    intent4.putExtras(AppUtils.mapToBundle(activity.userAnswers));
                    activity.startActivityForResult(intent4, 200);
                    return;
                    } catch (Exception exception4) {
                        exception4.printStackTrace();
                    }
                    return;
                } else {
                    // Unlike case 3, the answers go as flat extras from AppUtils.mapToBundle
                    // rather than as a serialized holder.
                    Intent intent5 = new Intent(AppUtils.getContext(), ExeciseResultActivity.class);
                    intent5.putExtra("pageCount", activity.pageCount);
                    intent5.putExtra("questionInfo", activity.paperInfo);
                    intent5.putExtras(AppUtils.mapToBundle(activity.userAnswers));
                    activity.startActivityForResult(intent5, 100);
                    return;
                }
        }
        // Reached only by code 1, whose reply is logged and otherwise unused.
        DebugLog.log((new StringBuilder()).append("StarttestActivity str:").append((String) message.obj).toString());
    }
}
