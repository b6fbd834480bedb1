/*
 * Handles main-thread messages for MyAnalysisActivity's list of analysed questions. Message 1
 * shows a loading dialog and starts a page request. Message 2 parses the returned page and either
 * replaces or extends the list. Message 4 parses one question's detail and opens
 * StartTestAllActivity with it. Replies arrive as JSON strings in msg.obj and are parsed with
 * Gson, and any parse failure shows a network-check toast. Paging depends on activity.currentPage,
 * which AnalysisRefreshListener sets before posting message 1.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetExeciseOneTest;
import cn.miteren.bean.GetUserAnalysisPageRules;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class AnalysisHandler extends Handler {

    private final MyAnalysisActivity activity;

    AnalysisHandler(MyAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: //显示加载框并请求解析列表
                activity.sessionHelper.showLoadingRes(R.string.msg_load_ing);
                activity.loadAnalysisPage();
                break;
            case 2: //解析页数据
                AppUtils.dismissDialog(activity.sessionHelper);
                String pageResult = (String) msg.obj;
                DebugLog.log("消息信息：" + pageResult);
                try {
                    Gson pageGson = new Gson();
                    activity.analysisRules = pageGson.fromJson(pageResult, GetUserAnalysisPageRules.class);
                    if (activity.analysisRules.ResultCode == 0) {
                        // Page 1 replaces the list, as after a pull-down refresh, while any later
                        // page appends; for example, page 3's rows go after the rows already held
                        // from pages 1 and 2.
                        if (activity.currentPage == 1) {
                            activity.analysisList = activity.analysisRules.Data;
                        } else {
                            // Appending relies on analysisList having been set by an earlier
                            // page-1 reply.
                            activity.analysisList.addAll(activity.analysisRules.Data);
                        }
                        activity.analysisAdapter.setRules(activity.analysisList);
                        activity.analysisAdapter.notifyDataSetChanged();
                    } else {
                        activity.toastHelper.showToast(activity.analysisRules.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.toastHelper.showToast("请检查网络");
                }
                // Both refresh indicators are reset after every page reply, whether it succeeded
                // or failed, so the list never stays in its refreshing state.
                activity.listView.onPullDownRefreshComplete();
                activity.listView.onPullUpRefreshComplete();
                break;
            case 4: //试题详情
                AppUtils.dismissDialog(activity.sessionHelper);
                String detailResult = (String) msg.obj;
                DebugLog.log("请求解析详情页：" + detailResult);
                try {
                    Gson detailGson = new Gson();
                    GetExeciseOneTest detailRules = detailGson.fromJson(detailResult, GetExeciseOneTest.class);
                    if (detailRules.ResultCode == 0) {
                        // The single question is wrapped in a one-element list because
                        // StartTestAllActivity receives the same GetExeciseAllTest shape that
                        // carries whole test sets.
                        GetExeciseAllTest detailData = new GetExeciseAllTest();
                        List<GetExeciseAllTest.Data> rules = new ArrayList<>();
                        rules.add(detailRules.Data);
                        detailData.Data = rules;
                        Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
                        Bundle editData = new Bundle();
                        // The wrapped data travels as a Serializable extra under "test", together
                        // with the "type" and "title" strings below.
                        editData.putSerializable("test", detailData);
                        intent.putExtra("type", "9");
                        intent.putExtra("title", "我解析的试题");
                        intent.putExtras(editData);
                        DebugLog.log("TestPointAdapter size:" + detailData.Data.size());
                        activity.startActivity(intent);
                    } else {
                        activity.toastHelper.showToast("暂无");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.toastHelper.showToast("请检查网络");
                }
                break;
        }
    }
}
