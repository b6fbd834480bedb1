/*
 * Handles results posted to the all-questions test screen, dispatching on the message code. Codes
 * 2, 3, 4, 6, 7 and 8 close the loading dialog. Codes 5 to 7 parse a collect response and update
 * the collect icon or show a toast. Code 8 appends fetched questions to the pager, and code 123
 * moves to the next page. Each response body arrives as a String in msg.obj and is parsed with
 * Gson. A parse failure is only printed and leaves the screen as it was.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.UserCollectGet;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class StartTestAllHandler extends Handler {
    final StartTestAllActivity activity;

    StartTestAllHandler(StartTestAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String str;
        String next404Url;
        switch (msg.what) {
            case 1:
                str = (String) msg.obj;
                // Code 1 only logs the body and does not touch the loading dialog.
                DebugLog.log("StarttestActivity str:" + str);
                break;
            case 2:
                AppUtils.dismissDialog(activity.loadingHelper);
                str = (String) msg.obj;
                break;
            case 3:
                AppUtils.dismissDialog(activity.loadingHelper);
                break;
            case 4:
                AppUtils.dismissDialog(activity.loadingHelper);
                str = (String) msg.obj;
                DebugLog.log("StartTestActvity restring:" + str);
                break;
            case 5:
                try {
                    str = (String) msg.obj;
                    DebugLog.log("StarttestAllActivity collect:" + str);
                    Gson gson = new Gson();
                    // Code 5 reports the current collected state without a toast: ResultCode 0
                    // shows the already-collected icon and any other code shows the plain icon.
                    UserCollectGet ucg = gson.fromJson(str, UserCollectGet.class);
                    int resultCode = ucg.ResultCode;
                    if (resultCode == 0) {
                        activity.collectButton.setImageResource(R.mipmap
                                .collection_already);
                    } else {
                        activity.collectButton.setImageResource(R.mipmap
                                .collection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 6:
                AppUtils.dismissDialog(activity.loadingHelper);
                next404Url = (String) msg.obj;
                DebugLog.log("StartTestActivity insert collect:" + next404Url);
                try {
                    Gson gson = new Gson();
                    // Code 6 answers an add-to-collection request. Only a ResultCode of 0 switches
                    // the icon; any other value leaves the icon as it was and shows a failure
                    // toast.
                    UserCollectGet collectGet = gson.fromJson(next404Url, UserCollectGet.class);
                    int resultCode = collectGet.ResultCode;
                    if (resultCode == 0) {
                        activity.collectButton.setImageResource(R.mipmap
                                .collection_already);
                        activity.toaster.showToast("收藏成功...");
                    } else {
                        activity.toaster.showToast("收藏失败，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                AppUtils.dismissDialog(activity.loadingHelper);
                next404Url = (String) msg.obj;
                DebugLog.log("StartTestActivity delete collect:" + next404Url);
                try {
                    Gson gson = new Gson();
                    // Code 7 mirrors code 6: on success it restores the plain icon, and on failure
                    // the icon is left unchanged.
                    UserCollectGet collectGet = gson.fromJson(next404Url, UserCollectGet.class);
                    int resultCode = collectGet.ResultCode;
                    if (resultCode == 0) {
                        activity.toaster.showToast("取消收藏成功...");
                        activity.collectButton.setImageResource(R.mipmap
                                .collection);
                    } else {
                        activity.toaster.showToast("取消失败，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                AppUtils.dismissDialog(activity.loadingHelper);
                next404Url = (String) msg.obj;
                DebugLog.log("StartTestAllActivity testData:" + next404Url);
                try {
                    Gson gson = new Gson();
                    GetExeciseAllTest allTest = gson.fromJson(next404Url, GetExeciseAllTest.class);
                    // Questions are appended, not replaced, so each code 8 message makes
                    // questionList longer. A missing or empty Data adds nothing.
                    if (allTest.Data != null && allTest.Data.size() > 0) {
                        activity.questionList.addAll(allTest.Data);
                        activity.pagerAdapter.notifyDataSetChanged();
                    }
                    // The jump to pendingPosition runs even when nothing was added, and it is
                    // immediate rather than animated because smoothScroll is false.
                    activity.viewPager.setCurrentItem(activity.pendingPosition, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 123:
                // Code 123 carries no body and does not close any dialog.
                activity.goNextPage();
                break;
        }
    }
}
