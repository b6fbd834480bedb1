/*
 * Turns network replies posted to HistoryExeciseActivity into screen changes, chosen by msg.what.
 * Subject lists (1) fill the activity's paired zhentiList and paperList. History pages (4) grow
 * historyLogs and the list view. Error strings (2, 3) show toasts. Replies 7 and 10 parse a
 * GetLastDetail into the lastDetail field and ask the activity to request the paper. The paper
 * reply (0) then reads that stored lastDetail to launch StartTestActivity, so 7 or 10 must be
 * handled before 0. Replies 5 and 6 launch StartTestActivity directly with no last detail, and 8
 * reloads history for subjectId.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.miteren.bean.GetLastDetail;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.bean.HistroyLog;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class HistoryExeciseHandler extends Handler {
    /**
     * Last-progress record kept between messages: cases 7 and 10 set it, and case 0 reads it.
     */
    private GetLastDetail lastDetail;

    final HistoryExeciseActivity activity;

    HistoryExeciseHandler(HistoryExeciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent;
        String json;
        switch (msg.what) {
            case 1:
                json = (String) msg.obj;
                DebugLog.log("HistoryExeciseActivity json:" + json);
                try {
                    GetSubjectsId subjectsId = new Gson().fromJson(json, GetSubjectsId.class);
                    // Subjects are accepted only when ResultCode is 0, Message matches and Data is
                    // non-empty; a "group" reply lists the subjects under each group. Anything
                    // else, including a parse failure, shows the network toast.
                    if (subjectsId.ResultCode == 0 && ("成功".equals(subjectsId.Message) || "group".equals(subjectsId.Message)) && subjectsId.Data.size() > 0) {
                        // A group with children adds only its children, and a childless entry adds
                        // itself. Names and IDs are added in the same order, so index i in
                        // zhentiList labels index i in paperList.
                        for (GetSubjectsId.Data d : subjectsId.Data) {
                            if (d.Children != null && !d.Children.isEmpty()) {
                                for (GetSubjectsId.Data.Children c : d.Children) {
                                    activity.zhentiList.add(c.Name);
                                    activity.paperList.add(c.ID);
                                }
                            } else {
                                activity.zhentiList.add(d.Name);
                                activity.paperList.add(d.ID);
                            }
                        }
                        // The subject the screen was opened for is the selection; its history is
                        // already loading.
                        int at = activity.paperList.indexOf(activity.subjectId);
                        // indexOf returns -1 when subjectId is not in the list, which leaves the
                        // filter button text and selectedSubjectId unchanged.
                        if (at >= 0) {
                            activity.filterButton.setText(activity.zhentiList.get(at));
                            activity.selectedSubjectId = activity.subjectId;
                        }
                        activity.popupAdapter.notifyDataSetChanged();
                    } else {
                        activity.popupHelper.showToast("请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.popupHelper.showToast("请检查网络");
                }
                break;
            case 0:
                //试题题目获取
                AppUtils.dismissDialog(activity.loadingDialog);
                json = (String) msg.obj;
                DebugLog.log("WEB_HISTROY_TEST" + json);
                try {
                    GetPaperRuleQuestionsInfo questionsInfo = new Gson().fromJson(json, GetPaperRuleQuestionsInfo.class);
                    intent = new Intent(activity, StartTestActivity.class);
                    // Source 0 in the saved detail opens the paper as a test; any other value
                    // opens it as an exercise.
                    if (lastDetail.Data.Source == 0) {
                        intent.putExtra("type", "startTest");
                    } else {
                        intent.putExtra("type", "startExecise");
                    }
                    // Case 10 sets loadingMore to true and case 7 sets it to false before
                    // requesting the paper. When it is true, lookAll is set and lastIndex is 0.
                    intent.putExtra("lookAll", activity.loadingMore);
                    // Continuing goes on at the saved question, with the source TestDetailHandler sends.
                    intent.putExtra("lastIndex", activity.loadingMore ? 0 : lastDetail.Data.LastQuestionIndex);
                    intent.putExtra("source", questionsInfo.Data.TestPaper.PaperType == 0 ? 6 : 7);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("questionsInfo", questionsInfo);
                    bundle.putSerializable("getLastDetail", lastDetail);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                AppUtils.dismissDialog(activity.loadingDialog);
                // Only the exact reply "error" shows the toast; any other string just closes the
                // dialog.
                if (((String) msg.obj).equals("error")) {
                    activity.popupHelper.showToast("请检查网络设置");
                }
                break;
            case 3:
                String section = (String) msg.obj;
                DebugLog.log("WrongExexiseActivity section:" + section);
                if (section.equals("error")) {
                    activity.popupHelper.showToast("请检查网络设置");
                }
                break;
            case 4:
                //加载历史记录
                AppUtils.dismissDialog(activity.loadingDialog);
                String pagerHistory = (String) msg.obj;
                DebugLog.log("HistoryExeciseActivity pagerHistory:" + pagerHistory);
                try {
                    HistroyLog histroyLog = new Gson().fromJson(pagerHistory, HistroyLog.class);
                    // An empty page keeps the old rows and shows a toast. Otherwise the new rows
                    // are appended to historyLogs, so pages accumulate.
                    if (histroyLog == null || histroyLog.Data.size() <= 0) {
                        Toast.makeText(activity.getApplicationContext(), "没有内容哟~~~", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.historyLogs.addAll(histroyLog.Data);
                        activity.historyAdapter.setHistoryList(activity.historyLogs);
                    }
                    activity.listView.setAdapter(activity.historyAdapter);
                    if (activity.loaded) {
                        // After a load-more, the list jumps to one row before the average page
                        // size; with 30 logs and currentPage 3 it selects row 9. A currentPage of
                        // 0 throws here and lands in the catch branch.
                        activity.listView.setSelection((activity.historyLogs.size() / activity.currentPage) - 1);
                        activity.loaded = false;
                    }
                    activity.historyAdapter.notifyDataSetChanged();
                    activity.popupAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // On failure the load-more position moves to the end of the existing rows
                    // instead, and the toast reports that there is no data.
                    if (activity.loaded) {
                        activity.listView.setSelection(activity.historyLogs.size());
                        activity.loaded = false;
                        activity.historyAdapter.notifyDataSetChanged();
                    }
                    activity.popupHelper.showToast("暂无数据");
                }
                // Both the refresh and the load-more indicators stop, whether or not the page
                // parsed.
                activity.refreshList.finishRefresh();
                activity.refreshList.finishLoadMore();
                break;
            case 5:
                //加载练习试卷题目
                String getAllquestions = (String) msg.obj;
                GetPaperRuleQuestionsInfo questionsInfo = new Gson().fromJson(getAllquestions, GetPaperRuleQuestionsInfo.class);
                // The paper opens only for ResultCode 0 with Message "OK". A null getLastDetail
                // marks a fresh exercise.
                if (questionsInfo != null && questionsInfo.ResultCode == 0 && questionsInfo.Message.equals("OK")) {
                    intent = new Intent(activity, StartTestActivity.class);
                    intent.putExtra("type", "startExecise");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("questionsInfo", questionsInfo);
                    bundle.putSerializable("getLastDetail", null);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    activity.popupHelper.showToast("没有内容哟~~~");
                }
                break;
            case 6:
                //查看全部信息，加载题目
                getAllquestions = (String) msg.obj;
                questionsInfo = new Gson().fromJson(getAllquestions, GetPaperRuleQuestionsInfo.class);
                // Same check as case 5, but lookAll is set, and a failed check shows nothing.
                if (questionsInfo != null && questionsInfo.ResultCode == 0 && questionsInfo.Message.equals("OK")) {
                    Intent intentAll = new Intent(activity, StartTestActivity.class);
                    intentAll.putExtra("type", "startExecise");
                    intentAll.putExtra("lookAll", true);
                    Bundle bundleAll = new Bundle();
                    bundleAll.putSerializable("questionsInfo", questionsInfo);
                    bundleAll.putSerializable("getLastDetail", null);
                    intentAll.putExtras(bundleAll);
                    activity.startActivity(intentAll);
                }
                break;
            case 7:
                //重新练习，及继续练习
                String goOn = (String) msg.obj;
                DebugLog.log("GOON" + goOn);
                try {
                    // Stored so that case 0 can read Source and LastQuestionIndex from it.
                    lastDetail = new Gson().fromJson(goOn, GetLastDetail.class);
                    String paperId = lastDetail.Data.PaperID;
                    activity.loadingMore = false;//查看全部
                    activity.requestPaperDetail(paperId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                String paperAnswerHis = (String) msg.obj;
                DebugLog.log("答案解析:" + paperAnswerHis);
                try {
                    lastDetail = new Gson().fromJson(paperAnswerHis, GetLastDetail.class);
                    // True makes case 0 set lookAll and start at question 0.
                    activity.loadingMore = true;
                    activity.requestPaperDetail(lastDetail.Data.PaperID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                //刷新重新加载
                activity.reloadHistory(activity.subjectId);
                break;
        }


    }


}
