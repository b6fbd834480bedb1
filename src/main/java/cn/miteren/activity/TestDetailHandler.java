/*
 * Handles three responses for the test detail screen. Code 1 fills the paper's description views
 * and sets the title and examType from PaperType. Code 4 stores the last attempt, then either
 * offers to resume or requests the questions directly. Code 2 receives those questions, starts
 * startIntent with them and finishes the screen. Each case closes the loading dialog before
 * parsing the String body in msg.obj with Gson.
 */
package cn.miteren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import cn.miteren.bean.GetLastDetail;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.TestGetPaperRules;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.List;

class TestDetailHandler extends Handler {
    final TestDetailActivity activity;

    TestDetailHandler(TestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 试卷详情
                AppUtils.dismissDialog(activity.loadingDialog);
                try {
                    String str = (String) msg.obj;
                    DebugLog.log("TestDetailActivity result:" + str);
                    Gson gson = new Gson();
                    TestGetPaperRules testPaperData = gson.fromJson(str, TestGetPaperRules.class);
                    List<TestGetPaperRules.TestGetPaperRulesData.PaperRules> paperRules = testPaperData.Data.PaperRules;
                    // Each rule's Content becomes one line indented by two spaces; for example,
                    // rules "A" and "B" give "  A\n  B\n".
                    String info = "";
                    for (int i = 0; i < paperRules.size(); i++) {
                        info = info + "  " + paperRules.get(i).Content + "\n";
                    }
                    // paper is assigned before the views are filled, so an exception in a later
                    // setText still leaves it set.
                    activity.paper = testPaperData.Data.TestPaper;
                    activity.infoView.setText(info + "");
                    activity.titleView.setText(testPaperData.Data.TestPaper.Title + "");
                    // Html.fromHtml keeps the label in the default style and draws the value in
                    // black and enlarged.
                    activity.yearView.setText(Html.fromHtml("年份      <font color=#000000><big>" + testPaperData.Data.TestPaper.Year + " 年</big></font>"));
                    activity.scoreView.setText(Html.fromHtml("试卷分数      <font color=#000000><big>" + testPaperData.Data.TestPaper.TotalScore + " 分</big></font>"));
                    activity.totalTimeView.setText(Html.fromHtml("答题时间      <font color=#000000><big>" + testPaperData.Data.TestPaper.TestMinutes + " 分</big></font>"));
                    activity.passScoreView.setText(Html.fromHtml("合格分数      <font color=#000000><big>" + testPaperData.Data.TestPaper.PassingScore + " 分</big></font>"));
                    activity.alreadyView.setText(Html.fromHtml("已答题人数       <font color=#000000><big>" + testPaperData.Data.TestPaper.TestCount + " 人</big></font>"));
                    // PaperType 1 gets the mock-paper title and any other value the past-paper
                    // title. examType below tests for 0 instead: PaperType 0 gives 6, and any
                    // other value, including 1, gives 7.
                    if (testPaperData.Data.TestPaper.PaperType == 1) {
                        activity.titleBar.setTitle("模拟试题");
                    } else {
                        activity.titleBar.setTitle("历年真题");
                    }
                    if (testPaperData.Data.TestPaper.PaperType == 0)
                        activity.examType = 6;
                    else
                        activity.examType = 7;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                AppUtils.dismissDialog(activity.loadingDialog);
                String questionStr = (String) msg.obj;
                DebugLog.log("WEB_QUESTION_TEST result:" + questionStr);
                try {
                    Gson gson = new Gson();
                    GetPaperRuleQuestionsInfo questionsInfo = gson.fromJson(questionStr, GetPaperRuleQuestionsInfo.class);
                    int resultCode = questionsInfo.ResultCode;
                    if (resultCode == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("questionsInfo", questionsInfo);
                        // lastDetail is filled by code 4, which leads to this question request
                        // either directly or through the resume dialog.
                        bundle.putSerializable("getLastDetail", activity.lastDetail);
                        // The examType chosen in code 1 travels as the "source" extra. startIntent
                        // may already carry lastIndex from the resume dialog.
                        activity.startIntent.putExtra("source", activity.examType);
                        activity.startIntent.putExtras(bundle);
                        DebugLog.log("questionsInfo:" + questionsInfo.Data.PaperRuleQuestions.size());
                        activity.startActivity(activity.startIntent);
                    } else {
                        activity.activityTools.showToast("" + questionsInfo.Message);
                    }
                    // The screen finishes whatever the ResultCode, after either starting the test
                    // or showing the server's Message; only an exception keeps it open.
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.activityTools.showToast("请检查网络设置");
                }
                break;
            case 4:
                AppUtils.dismissDialog(activity.loadingDialog);
                String msgString = (String) msg.obj;
                DebugLog.log("上次历史记录:" + msgString);
                try {
                    Gson gson = new Gson();
                    activity.lastDetail = gson.fromJson(msgString, GetLastDetail.class);
                    DebugLog.log("上次试题信息题号：" + activity.lastDetail.Data.LastQuestionIndex);
                    // The resume dialog is offered only when hasAnswers is true and the last index
                    // is above 0. When hasAnswers is false, this case always goes straight to
                    // requestPaperQuestions.
                    if (activity.hasAnswers && activity.lastDetail.Data.LastQuestionIndex > 0) {
                        activity.showResumeDialog(activity.lastDetail.Data.LastQuestionIndex);
                    } else {
                        activity.requestPaperQuestions();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.activityTools.showToast("请检查网络设置");
                }
                break;
        }
    }
}
