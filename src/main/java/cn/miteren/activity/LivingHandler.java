/*
 * Main-thread message dispatcher for LivingActivity, the live-lesson screen, and it reads and
 * writes many of that activity's fields directly. Network replies arrive as JSON strings in
 * msg.obj, keyed by msg.what: online count (12), zero-cost enrolment (16), pushed questions (3)
 * and their results (4), lesson details (15), cart addition (13), single-purchase order (14) and
 * ad slot (9). The other codes act as timers: 11 polls the online count, 8 retries starting the
 * video, 10 shows the not-started or ended poster, and 7 closes the screen. Each case catches its
 * own parse exceptions, so one bad reply does not stop later messages from being handled.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.CartMessBean;
import cn.miteren.bean.EstmateOrderBean;
import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.LivingQuestionDataBean;
import cn.miteren.bean.LivingQuestionResultBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

class LivingHandler extends Handler{
    private final LivingActivity activity;

    LivingHandler(LivingActivity activity) {this.activity = activity;}
    @Override
    public void handleMessage(Message msg) {
        // This local variable comes from activityRef, and only the question cases 3 and 4 use it;
        // every other case goes through the field.
        LivingActivity activity = this.activity.activityRef.get();
        switch (msg.what){
            case 5:
                // Code 5 only logs the server's reply to a result the activity sent, and nothing
                // else reacts to it.
                DebugLog.log("给服务器发送结果:"+(String) msg.obj);
                break;
            case 12:
                String memberCountStr = (String) msg.obj;
                DebugLog.log("在线人数:"+memberCountStr);
                try {
                    // Message 11 is removed and re-posted before the reply is parsed. This keeps
                    // at most one poll queued and keeps polling every 5 seconds even when this
                    // reply cannot be parsed.
                    this.activity.handler.removeMessages(11);
                    this.activity.handler.sendEmptyMessageDelayed(11,5000);
                    JSONObject countObject = new JSONObject(memberCountStr);
                    // The count is read from the integer "Data" field of the reply; for example, a
                    // Data of 37 shows "37人正在观看".
                    int count  = countObject.getInt("Data");
                    this.activity.memberCountView.setText(count + "人正在观看");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                // The ID is lowercased in place before it goes into the count URL, so the activity
                // keeps the lowercase form for all later uses.
                this.activity.activityId = this.activity.activityId.toLowerCase();
                String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                String liveMemberCountUrl = "http://coreapi.example/api/OnlineCount/OnlineCount?fkID="+this.activity.activityId+"&username="+username;
                // Posting to the activity's handler with code 12 sends the reply back into case
                // 12, which queues the next 11 and so closes the polling loop.
                HttpRequest httpRequestCount = new HttpRequest(AppUtils.getContext(),this.activity.handler,liveMemberCountUrl,12);
                httpRequestCount.doPostJson();
                break;
            case 16:
                AppUtils.dismissDialog(this.activity.loadingDialog);
                String zeroApplyResult = (String) msg.obj;
                DebugLog.log("0元开通返回数据:" + zeroApplyResult);
                try {
                    Gson gsonApply = new Gson();
                    EstmateOrderBean estOrder = gsonApply.fromJson(zeroApplyResult, EstmateOrderBean.class);
                    // Only a reply with Data.IsBuy true counts as enrolled. It hides the buy view,
                    // marks the lesson as bought and reloads the details. Any other reply shows
                    // nothing.
                    if (estOrder.Data.IsBuy){
                        this.activity.toastUtils.showToast("恭喜您报名成功...");
                        this.activity.buyTaocanView.setVisibility(View.GONE);
                        this.activity.isBought = true;
                        this.activity.fetchLiveDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.toastUtils.showToast("请检查网络设置");
                }
                break;
            // Pushed question: a reply that fails to parse is logged and ignored.
            case 3:
                String questionStr = (String) msg.obj;
                DebugLog.log("获取的试题信息:" + questionStr);
                try {
                    Gson questionGson = new Gson();
                    LivingQuestionDataBean questionObj = questionGson.fromJson(questionStr, LivingQuestionDataBean.class);
                    if (questionObj != null && questionObj.ResultCode == 0){
                        // An open result popup from an earlier question is closed and its view is
                        // dropped before the new question is stored and passed on.
                        if (activity.resultPopup != null && activity.resultPopup.isShowing()){
                            activity.resultPopup.dismiss();
                            activity.popupView = null;
                        }
                        activity.currentQuestion = questionObj.Data;
                        LivingActivity.access$7500(activity, questionObj.Data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                AppUtils.dismissDialog(this.activity.loadingDialog);
                DebugLog.log("请求直播:" + msg.obj);
                String livingInfoStr = (String) msg.obj;
                try {
                    Gson gsonLiving = new Gson();
                    LivingInfo livingInfo = gsonLiving.fromJson(livingInfoStr, LivingInfo.class);
                    // Success here is State 1, not the ResultCode 0 checked in other cases. The
                    // log line reads the first VideoInfo entry, so an empty list throws and ends
                    // in the network toast.
                    if (livingInfo.State == 1){
                        DebugLog.log("PPLiveAdapter activityId:" + livingInfo.Data.VideoInfo.get(0).Activityid);
                        this.activity.subjects = livingInfo.Data.Subjects;
                        // The catalog receives the subjects together with the current isBought
                        // flag, so a reload after enrolment passes true.
                        this.activity.catalogFragment.setContent(this.activity.subjects,this.activity.isBought,"");
                    } else {
                        this.activity.toastUtils.showToast("" + livingInfo.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.toastUtils.showToast("请检查网络设置");
                }
                break;
            case 13:
                String mrStr = (String) msg.obj;
                DebugLog.log("直播商品加入购物车:"+mrStr);
                try {
                    Gson mgson = new Gson();
                    // Any reply Gson can parse opens Activity_buy_list with request code 100, and
                    // a parse error is only logged.
                    CartMessBean shoppingMessage = mgson.fromJson(mrStr,CartMessBean.class);
                    Intent intent = new Intent(AppUtils.getContext(), Activity_buy_list.class);
                    this.activity.startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                // While the player is running, case 8 only logs and does not re-post itself.
                // Otherwise it reloads dataBundle into the video view and queues another try in 10
                // seconds (10 * 1000 ms), repeating until isPlayerStarted is true.
                if (this.activity.isPlayerStarted) {
                    DebugLog.log("重新获取直播WEB_GET_LIVING isPlaying");
                } else {
                    this.activity.loadingProgressBar.setVisibility(View.VISIBLE);
                    this.activity.loadingProgressBar.bringToFront();
                    this.activity.videoView.setDataSource(this.activity.dataBundle);
                    this.activity.videoView.setVisibility(View.VISIBLE);
                    this.activity.handler.sendEmptyMessageDelayed(8, 10 * 1000);
                }
                break;
            case 10:
                if (!this.activity.isLiveStarted) {
                    // endTime is compared with System.currentTimeMillis(), so it is in epoch
                    // milliseconds. Once that time has passed, the ended poster is shown and
                    // message 7 closes the screen 3.5 seconds later. Before it, the not-started
                    // poster and the begin time are shown, and case 8 is tried again in 10
                    // seconds.
                    if (System.currentTimeMillis() > this.activity.endTime) {
                        this.activity.bigImageBg.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.live_end));
                        this.activity.loadingProgressBar.setVisibility(View.GONE);
                        this.activity.bigImageBg.bringToFront();
                        this.activity.handler.sendEmptyMessageDelayed(7, 3500);
                    } else {
                        this.activity.bigImageBg.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.live_nostart));
                        this.activity.loadingProgressBar.setVisibility(View.GONE);
                        this.activity.bigImageBg.bringToFront();
                        this.activity.noStartPrompt.setVisibility(View.VISIBLE);
                        this.activity.noStartPrompt.setText("老师正在备课中\n直播将在" + AppUtils.formatTime(this.activity.beginTime, " MM-dd HH:mm ") + "开始");
                        DebugLog.log("老师正在备课中\n直播将在" + AppUtils.formatTime(this.activity.beginTime, " MM-dd HH:mm ") + "开始");
                        this.activity.noStartPrompt.bringToFront();
                        this.activity.handler.sendEmptyMessageDelayed(8, 10 * 1000);
                    }
                    // The back and full-screen buttons are raised last so that they stay above the
                    // poster and prompt that were just brought to front.
                    this.activity.backBigButton.bringToFront();
                    this.activity.fullBigButton.bringToFront();
                }
                break;
            case 14:
                AppUtils.dismissDialog(this.activity.loadingDialog);
                String orderResult = (String) msg.obj;
                DebugLog.log("单买返回信息:" + orderResult);
                try {
                    Gson gsonOrder = new Gson();
                    EstmateOrderBean estimatePrice = gsonOrder.fromJson(orderResult, EstmateOrderBean.class);
                    // A ResultCode other than 0 gets the same network toast as a parse failure. On
                    // success the order number and the needed amount, as a string, go to
                    // OrderBuyActivity, which is started with request code 110.
                    if (estimatePrice.ResultCode == 0) {
                        Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                        intent.putExtra("OrderNumber", estimatePrice.Data.OrderNumber);
                        intent.putExtra("money", estimatePrice.Data.NeedMoney+"");
                        this.activity.startActivityForResult(intent, 110);
                    } else {
                        this.activity.toastUtils.showToast("请检查网络设置");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.toastUtils.showToast("请检查网络设置");
                }
                break;
            case 4:
                String resultStr = (String) msg.obj;
                DebugLog.log("获取推送试题结果:"+resultStr);
                try {
                    Gson qGson = new Gson();
                    LivingQuestionResultBean questionResult = qGson.fromJson(resultStr,LivingQuestionResultBean.class);
                    if (questionResult.ResultCode ==0){
                        if (activity.resultPopup != null && activity.resultPopup.isShowing()){
                            activity.resultPopup.dismiss();
                            activity.popupView = null;
                        }
                        LivingActivity.access$6900(activity, questionResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 7:
                this.activity.finish();
                break;
            case 9:
                String adres = (String) msg.obj;
                DebugLog.log("living广告位数据:"+adres);
                try {
                    Gson gson = new Gson();
                    StudyADBean shoppingCarBean = gson.fromJson(adres,StudyADBean.class);
                    // The ad is shown only when State is 1 and the first entry has a non-empty
                    // image. Only Data.get(0) is used, so an empty Data list throws into the catch
                    // and the ad stays hidden.
                    if (shoppingCarBean.State == 1 && shoppingCarBean.Data != null && !TextUtils.isEmpty(shoppingCarBean.Data.get(0).img)){
                        this.activity.isImageAdShown = true;
                        this.activity.adImageView.setVisibility(View.VISIBLE);
                        // The activity is the image's click listener and keeps the ad's type,
                        // type_action and url_link, stored next, for use when the ad is tapped.
                        this.activity.adImageView.setOnClickListener(this.activity);
                        this.activity.adIndex = shoppingCarBean.Data.get(0).type;
                        this.activity.adTypeId = shoppingCarBean.Data.get(0).type_action;
                        this.activity.adUrl = shoppingCarBean.Data.get(0).url_link;
                        AppUtils.loadImage(this.activity.adImageView,shoppingCarBean.Data.get(0).img);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
