/*
 * Fills the two lists of the participation detail screen: message 1 carries the user's questions
 * for questionAdapter and message 2 the user's answers for answerAdapter, both as JSON parsed into
 * MyAskBean.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.MyAskBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class PartTakeDetailHandler extends Handler {

    final PartTakeDetailActivity activity;

    PartTakeDetailHandler(PartTakeDetailActivity partTakeDetailActivity) {
        activity = partTakeDetailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // The loading dialog is dismissed first for every message, including codes the switch
        // ignores.
        AppUtils.dismissDialog(activity.loadingDialog);
        switch (message.what)
        {
            case 1:
                String obj = (String)message.obj;
                DebugLog.log("myask:"+obj);
                try {
                    MyAskBean myAskBean = new Gson().fromJson(obj,MyAskBean.class);

                    // The adapter is updated only on State 1 with a non-empty Data list;
                    // otherwise, or when parsing fails, it keeps what it showed before and the
                    // user gets no message.
                    if(myAskBean.State == 1 && myAskBean.Data != null && myAskBean.Data.size() > 0)
                    {
                        activity.questionAdapter.setData(myAskBean);
                        activity.questionAdapter.notifyDataSetChanged();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 2:
                String objspends = (String)message.obj;
                DebugLog.log("myAnswe:"+objspends);
                try
                {
                    MyAskBean myAnsweBean = new Gson().fromJson(objspends,MyAskBean.class);
                    // Same rule for the answers list: State 1 and at least one entry, or no
                    // change.
                    if(myAnsweBean.State == 1 && myAnsweBean.Data != null && myAnsweBean.Data.size() > 0)
                    {
                        activity.answerAdapter.setData(myAnsweBean);
                        activity.answerAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

}
