/*
 * Main-thread handler for TuiJian: for any message it closes the loading dialog and passes the
 * message's string payload to parseAppList, which builds the app list.
 */
package cn.miteren.FindPager;

import android.os.Handler;
import android.os.Message;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class EvaluationHandler extends Handler {
    final TuiJian tuiJian;
    
    EvaluationHandler(TuiJian tuijian){
        super();
        tuiJian = tuijian;
    }
	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog(tuiJian.loadingHelper);
		msg.what = 1;
		String su = (String)msg.obj;
		DebugLog.log( "能力评估测评AAAA:" + su);
			tuiJian.parseAppList(su);
		}
}
