/*
 * Handles the reply to a daily-exercise request posted as message 1. It closes the loading dialog
 * first. An "error" reply shows a network toast. Any other reply is parsed with Gson and passed to
 * the pager adapter for the page whose date matches the first entry's Day.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.miteren.bean.GetEveryDayInfo;
import cn.miteren.utils.AppUtils;

import com.google.gson.Gson;

class EveryDayHandler extends Handler {

    final EveryDayExeciseActivity activity;

    EveryDayHandler(EveryDayExeciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(activity.loadingDialog);
                try {
                    String json = (String) msg.obj;
                    // A null msg.obj makes this throw, and the catch below only prints it.
                    if (json.equals("error")) {
                        Toast.makeText(AppUtils.getContext(), "请检查网络设置", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    GetEveryDayInfo data = new Gson().fromJson(json, GetEveryDayInfo.class);
                    // A missing or empty Data list leaves every page unchanged.
                    if (data.Data != null && data.Data.size() > 0) {
                        // The page of the day the reply is for, which a swipe may have left.
                        activity.pagerAdapter.updatePageInfo(activity.dates.indexOf(String.valueOf(data.Data.get(0).Day)), data);
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the dialog is already closed.
                    e.printStackTrace();
                }
                break;
        }
    }
}
