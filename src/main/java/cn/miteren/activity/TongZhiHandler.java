/*
 * Applies network replies for the notice screen to the activity on the UI thread. Code 1 parses a
 * page of notices and either replaces or extends the list, depending on the activity's
 * currentPage. Codes 0 and 4 only log the read and delete replies, and code 3 just refreshes the
 * adapter. The handler reads and writes the activity's list, views and paging state directly.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.NoticeMessageBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class TongZhiHandler extends Handler {
    private final TongZhi_Activity activity;

    TongZhiHandler(TongZhi_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String readResult = (String) msg.obj;
                DebugLog.log("设置该消息为已读：" + readResult);
                break;
            case 1:// 通知结果
                AppUtils.dismissDialog(activity.loadingDialog);
                String tongzhiResult = (String) msg.obj;
                DebugLog.log("通知：" + tongzhiResult);
                try {
                    Gson gson = new Gson();
                    NoticeMessageBean bean = gson.fromJson(tongzhiResult, NoticeMessageBean.class);
                    if (bean.ResultCode == 0) {
                        // Page 1 replaces the list and later pages append to it. For example, page
                        // 1 with 10 notices followed by page 2 with 10 gives 20 items.
                        if (activity.currentPage == 1) {
                            activity.noticeList = bean.Data;
                        } else {
                            activity.noticeList.addAll(bean.Data);
                        }
                        activity.adapter.setNotices(activity.noticeList);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        // A non-zero result on page 1 means there is nothing to show, so the empty
                        // layout replaces the list and the title bar's right icon is hidden. On
                        // later pages the items already loaded stay.
                        if (activity.currentPage == 1) {
                            activity.nullLayout.setVisibility(View.VISIBLE);
                            activity.listView.setVisibility(View.GONE);
                            activity.titleBar.getRightImage().setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure shows the empty layout whatever the page, but leaves the
                    // right icon as it is.
                    e.printStackTrace();
                    activity.nullLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                }
                // Both the refresh and the load-more indicators are stopped after every code 1
                // outcome, including failures.
                activity.refreshListView.onRefreshComplete();
                activity.refreshListView.onLoadComplete();
                break;
            case 3:
                activity.adapter.notifyDataSetChanged();
                break;
            case 4:
                String deleteResult = (String) msg.obj;
                DebugLog.log("删除数据:" + deleteResult);
                break;
        }
    }
}
