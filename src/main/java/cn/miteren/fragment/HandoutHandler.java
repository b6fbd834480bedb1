/*
 * Receives the handout reply for HandoutsFragment: a message with what 1 carries a JSON string,
 * which is parsed into HandouBean, and only a ResultCode of 0 passes its handout HTML to
 * showJiangYi.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.HandouBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class HandoutHandler extends Handler
{
    final HandoutsFragment owner;

    HandoutHandler(HandoutsFragment fragment)
    {
        super();
        this.owner= fragment;
        return;
    }

    @Override
    public void handleMessage(android.os.Message message)
    {
        switch (message.what) {
            case 1:
                String html = ((String) message.obj);
                DebugLog.log((("haqndout html:") + html));
                // Malformed JSON or a null bean or Data is caught here, so nothing is shown.
                try {
                    HandouBean bean = new Gson().fromJson(html, HandouBean.class);
                    if ((bean.ResultCode == 0)) {
                        this.owner.showJiangYi(bean.Data.JiangYiHtml);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
