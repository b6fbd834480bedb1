/*
 * Turns a JSON reply delivered as message 1 into the ability-report screen of
 * Nlpgbg_into_activity. The handler first dismisses the activity's loader, then parses the reply
 * with Gson into AbilityGetDataBean. On ResultCode 0 it writes six counters into the activity's
 * text views and sets the progress bar to the share of right answers. Any other code, or any
 * exception while parsing or filling views, reveals the ability layout instead.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.AbilityGetDataBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class AbilityHandler extends Handler {
    final Nlpgbg_into_activity activity;

    AbilityHandler(Nlpgbg_into_activity activity) {
        this.activity = activity;}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(activity.loader);

                String response = (String) msg.obj;
                DebugLog.log("能力评估:" + response);

                try {
                    Gson gson = new Gson();
                    AbilityGetDataBean abilityGetDataBean = gson.fromJson(response, AbilityGetDataBean.class);
                    if (abilityGetDataBean.ResultCode == 0) {

                        activity.contentTextView.setText(""+abilityGetDataBean.Data.RightCount);
                        activity.contentTextA.setText(""+abilityGetDataBean.Data.TestCount);
                        activity.zdtTextView.setText(""+abilityGetDataBean.Data.Rank);
                        activity.pjdtTextView.setText(""+abilityGetDataBean.Data.Avg);
                        activity.dtlTextView.setText(""+abilityGetDataBean.Data.RightRank);
                        activity.qzdtlTextView.setText(""+abilityGetDataBean.Data.AvgRight);

                        double rightCount = (double)abilityGetDataBean.Data.RightCount;
                        double testCount = (double)abilityGetDataBean.Data.TestCount;
                        // Right answers as a percentage of tests. For example, 30 right of 40
                        // gives 75.0, which the int cast below keeps as 75, while 2 right of 3
                        // gives 66.67, which is truncated to 66.
                        double percent = (rightCount * 1.0 /testCount * 100);

                        activity.progress = (int) percent;

                        if(activity.progress==0){
                        }
                        activity.progressBar.setProgress(activity.progress);

                    }else {
                        // A nonzero ResultCode shows the server's Message. The string
                        // concatenation turns a null Message into the text null.
                        activity.loadingDialog.showMessage(abilityGetDataBean.Message+"");
                        activity.abilityLayout.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("出错了");
                    // A malformed reply, or a success reply with a null Data, lands here and still
                    // reveals the layout.
                    activity.abilityLayout.setVisibility(View.VISIBLE);

                }


                break;
        }
    }
}
