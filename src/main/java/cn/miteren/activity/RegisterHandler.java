/*
 * Handles replies and timer ticks for the registration screen. Code 2 is the reply to sending a
 * verification code: on success it starts the countdown and locks the get-code button. Code 5 is a
 * countdown tick that refreshes the button text and unlocks it when the timer reports state 0.
 * Code 4 checks the registration reply and moves on to the confirm screen, and code 6 loads the
 * protocol HTML into the WebView.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.LoginDataBean;
import cn.miteren.bean.RegisterProtocolBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

 class RegisterHandler extends Handler {

    RegisterHandler(Activity_Register register) {
        super();
        this.activity = register;
    }

    final Activity_Register activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2: // 发送验证码得到的数据
                activity.loadingDialog.dismissSafely();
                String verifyResult = (String) msg.obj;
                DebugLog.log("verify:" + verifyResult);
                try {
                    Gson gson = new Gson();
                    AppointmentInfo appointmentInfo = gson.fromJson(verifyResult, AppointmentInfo.class);
                    if (appointmentInfo.State == 1) {
                        activity.toast.showToast("发送成功，请注意查收");
                        activity.timerStatus = 1;
                        activity.countDownTimer.start();
                        // Shows the remaining whole seconds at once instead of waiting for the
                        // first tick; integer division turns 59500 ms into "59s".
                        activity.getCodeText.setText(activity.countDownTimer.getRemainingMillis() / 1000L + "s");
                        activity.getCodeText.setClickable(false);
                        // The button stays unclickable and grey until a code 5 tick sees the timer
                        // at state 0.
                        activity.getCodeText.setBackgroundColor(Color.parseColor("#eeeeee"));
                    } else {
                        activity.toast.showToast(appointmentInfo.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4: // 验证注册得到的数据
                AppUtils.dismissDialog(activity.loadingDialog);
                String registerString = (String) msg.obj;
                DebugLog.log("registerString:" + registerString);
                try {
                    Gson gson = new Gson();
                    LoginDataBean loginDataBean = gson.fromJson(registerString, LoginDataBean.class);
                    if (loginDataBean.State == 1) {
                        activity.toast.showToast("验证成功!");
                        Intent intent = new Intent(AppUtils.getContext(), Activity_RegConfirm.class);
                        intent.putExtra("phone", activity.phone);
                        // The unionid extra is forwarded only when the incoming intent carried a
                        // non-empty one.
                        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("unionid"))) {
                            intent.putExtra("unionid", activity.getIntent().getStringExtra("unionid"));
                        }
                        activity.startActivity(intent);
                        // Sets result code 1 for the calling screen before finishing.
                        activity.setResult(1);
                        activity.finish();
                    } else {
                        activity.toast.showToast("验证失败!");
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is reported the same way as a rejected one.
                    e.printStackTrace();
                    activity.toast.showToast("验证失败!");
                }
                break;
            case 5:
                activity.getCodeText.setText(activity.countDownTimer.getRemainingMillis() / 1000L + "s");
                // Each tick first shows the remaining seconds. Once the timer reports state 0, it
                // restores the button text, clickability and account colour so a new code can be
                // requested.
                if (activity.countDownTimer.getState() == 0) {
                    DebugLog.log("倒计时准备");
                    activity.getCodeText.setText("获取验证码");
                    activity.getCodeText.setClickable(true);
                    activity.getCodeText.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                }
                break;
            case 6: // 协议得到的数据
                String tiJiaoMessage = (String) msg.obj;
                DebugLog.log("请求协议:" + tiJiaoMessage);
                try {
                    Gson gson = new Gson();
                    RegisterProtocolBean protocolBean = gson.fromJson(tiJiaoMessage, RegisterProtocolBean.class);
                    // Unlike the other replies, this one is judged by ResultCode 0 rather than
                    // State 1; empty HTML leaves the WebView untouched, and a missing Data throws
                    // into the catch.
                    if (protocolBean.ResultCode == 0 && !TextUtils.isEmpty(protocolBean.Data.HTML)) {
                        activity.protocolWebView.setVisibility(View.VISIBLE);
                        // Loads the HTML string itself as UTF-8 text/html, with no base URL and no
                        // history URL.
                        activity.protocolWebView.loadDataWithBaseURL(null, protocolBean.Data.HTML, "text/html", "UTF-8", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
