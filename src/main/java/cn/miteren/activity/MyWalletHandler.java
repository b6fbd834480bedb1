/*
 * Drives MyWalletActivity's wallet screen through three message codes. Code 1 carries the
 * user-details JSON, which is shown as total money and coupon count. Code 2 shows a loading
 * indicator and starts loadRecords. Code 3 carries the transaction-record JSON, which replaces or
 * extends the record list depending on pageIndex, and then ends both pull-to-refresh animations.
 * Gson parses both replies, and any failure shows a network hint.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.AccountRecordBean;
import cn.miteren.bean.WalletUserBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class MyWalletHandler extends Handler {

    final MyWalletActivity activity;

    MyWalletHandler(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // 用户信息
                String res = (String) msg.obj;
                DebugLog.log("获取用户详情接口：" + res);
                try {
                    Gson gson = new Gson();
                    WalletUserBean bean = gson.fromJson(res, WalletUserBean.class);
                    // Only State 1 counts as success. Any other value shows the server's Message.
                    if (bean.State == 1) {
                        activity.moneyText.setText(bean.Data.TotalMoney + "元");
                        activity.couponsText.setText("优惠券：" + bean.Data.YHCardCount + "张");
                    } else {
                        activity.dialogHelper.showMessage(bean.Message);
                    }
                } catch (Exception e) {
                    activity.dialogHelper.showMessage("请检查网络");
                }
                break;
            case 2:
                // 用户明细
                activity.loadingHelper.showLoadingRes(R.string.msg_load_ing);
                activity.loadRecords();
                break;

            case 3:
                // 获取到用户明细
                activity.loadingHelper.dismissSafely();
                String resInfo = (String) msg.obj;
                DebugLog.log("交易明细：" + resInfo);

                try {
                    Gson gson = new Gson();
                    AccountRecordBean bean = gson.fromJson(resInfo,
                            AccountRecordBean.class);
                    if (bean.State == 1) {
                        // Page 1 replaces the list with the reply's records, as after a pull-down
                        // refresh. Later pages append, so at pageIndex 3 the rows of pages 1 to 3
                        // are shown together.
                        if (activity.pageIndex == 1) {
                            activity.records = bean.Data.AccountRecordList;
                        } else {
                            activity.records.addAll(bean.Data.AccountRecordList);
                        }
                        activity.adapter.setItems(activity.records);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        activity.dialogHelper.showMessage(bean.Message);
                    }
                } catch (Exception e) {
                    activity.dialogHelper.showMessage("请查看网络");
                }
                // Both refresh indicators are stopped whether the reply succeeded, failed or did
                // not parse, so neither stays visible.
                activity.refreshListView.onPullDownRefreshComplete();
                activity.refreshListView.onPullUpRefreshComplete();
                break;
        }
    }
}
