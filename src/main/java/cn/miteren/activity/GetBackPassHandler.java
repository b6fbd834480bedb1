/*
 * Handles the replies and timer ticks of a phone verification screen. Messages 1 to 4 close the
 * loading dialog, parse an AppointmentInfo and branch on State. Message 1 sends a code. Message 2
 * submits and, on State 1, closes the screen with a login prompt. Message 3 is a visitor's code
 * request. Message 4 binds the visitor's phone and stores the login. Message 5 is a countdown
 * tick: it disables the code button while the timer runs and enables it again when ticks reach 0.
 */
package cn.miteren.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class GetBackPassHandler extends Handler {
    final GetBackPassActivity activity;

    GetBackPassHandler(GetBackPassActivity getBackPassActivity) {
        this.activity = getBackPassActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The dialog closes before parsing, so it goes away even when the reply is bad.
                AppUtils.dismissDialog(activity.loadingDialog);
                String data1 = (String) msg.obj;
                DebugLog.log("获取验证码:" + data1);
                try {
                    AppointmentInfo appointmentInfo1 = new Gson().fromJson(data1, AppointmentInfo.class);
                    if (appointmentInfo1.State == 1) {
                        activity.toaster.showToast("短信已发送，请注意查收");
                        // countdownStep is set before the timer starts.
                        activity.countdownStep = 1;
                        activity.countDownTimer.start();
                        // Integer division truncates, so 59500 ms left shows "59s".
                        activity.getCodeButton.setText(activity.countDownTimer.getMillisLeft() / 1000 + "s");
                        // The button stays unclickable until message 5 sees zero ticks left, which
                        // blocks repeat requests.
                        activity.getCodeButton.setClickable(false);
                        activity.getCodeButton.setBackgroundColor(Color.parseColor("#eeeeee"));
                    } else {
                        // Any other State shows the server text, and a missing Message prints
                        // "null".
                        activity.toaster.showToast("" + appointmentInfo1.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Bad or null JSON makes the parse or the field access throw, and ends here.
                    activity.toaster.showToast("请检查网络设置");
                }


                break;
            case 2:
                AppUtils.dismissDialog(activity.loadingDialog);
                String data2 = (String) msg.obj;
                DebugLog.log("reviseCode：" + data2);
                try {
                    AppointmentInfo appointmentInfo2 = new Gson().fromJson(data2, AppointmentInfo.class);
                    if (appointmentInfo2.State == 1) {
                        activity.toaster.showToast(appointmentInfo2.Message+" 请登录");
                        // On State 1 the server message is shown with a login prompt before the
                        // screen closes.
                        activity.finish();
                    } else {
                        activity.toaster.showToast("" + appointmentInfo2.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.toaster.showToast("请检查网络设置");
                }


                break;
            case 3:
                AppUtils.dismissDialog(activity.loadingDialog);
                String data3 = (String) msg.obj;
                DebugLog.log("游客发送验证码:" + data3);
                try {
                    AppointmentInfo appointmentInfo3 = new Gson().fromJson(data3, AppointmentInfo.class);
                    // The icon is shown for any State once parsing succeeds.
                    activity.phoneIcon.setVisibility(View.VISIBLE);
                    if (appointmentInfo3.State == 1) {
                        activity.toaster.showToast("短信已发送，请注意查收");
                        activity.countdownStep = 1;
                        activity.countDownTimer.start();
                        activity.getCodeButton.setText(activity.countDownTimer.getMillisLeft() / 1000 + "s");
                        activity.getCodeButton.setClickable(false);
                        activity.getCodeButton.setBackgroundColor(Color.parseColor("#eeeeee"));
                        activity.phoneIcon.setImageResource(R.mipmap.improve_true);
                        // Only State 1 shows bindLayout and changes the login link text.
                        activity.bindLayout.setVisibility(View.VISIBLE);
                        activity.confirmButton.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                        activity.confirmButton.setClickable(true);
                        activity.improveMessage.setVisibility(View.GONE);
                        activity.loginLink.setText("已有账号请登录");
                    } else {
                        // State 2 stores regType as 2 and starts the same countdown. bindLayout
                        // and loginLink stay as they are.
                        if (appointmentInfo3.State == 2) {
                            activity.regType = appointmentInfo3.State;
                            activity.toaster.showToast("短信已发送，输入验证码登录");
                            activity.countdownStep = 1;
                            activity.countDownTimer.start();
                            activity.getCodeButton.setText(activity.countDownTimer.getMillisLeft() / 1000 + "s");
                            activity.getCodeButton.setClickable(false);
                            activity.getCodeButton.setBackgroundColor(Color.parseColor("#eeeeee"));
                            activity.phoneIcon.setImageResource(R.mipmap.improve_true);
                            activity.confirmButton.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                            activity.confirmButton.setClickable(true);
                            activity.improveMessage.setVisibility(View.GONE);

                        } else {
                            activity.toaster.showToast("" + appointmentInfo3.Message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.toaster.showToast("请检查网络设置");
                }

                break;
            case 4:
                // Dismissing after reading msg.obj changes nothing, because the dialog is closed
                // before parsing either way.
                String data4 = (String) msg.obj;
                AppUtils.dismissDialog(activity.loadingDialog);
                DebugLog.log("游客绑定手机号：" + data4);
                try {
                    AppointmentInfo appointmentInfo4 = new Gson().fromJson(data4, AppointmentInfo.class);
                    if (appointmentInfo4.State == 1) {
                        activity.confirmButton.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                        activity.confirmButton.setClickable(true);
                        activity.toaster.showToast("" + appointmentInfo4.Message);
                        // GaoPinChildClickListener reads IsVisitor, so after this its taps no
                        // longer open the visitor prompt.
                        PreferenceUtils.putPreference(AppUtils.getContext(), "IsVisitor", false);
                        // An empty Data keeps the previously stored username.
                        if(!TextUtils.isEmpty(appointmentInfo4.Data)){
                            PreferenceUtils.putPreference(AppUtils.getContext(), "username", appointmentInfo4.Data);
                        }
                        PreferenceUtils.putPreference(AppUtils.getContext(), "loginToken", appointmentInfo4.Token);
                        DebugLog.log("token加密 绑定登录token");
                        // On State 1 the confirm button is enabled again before the screen closes.
                        activity.finish();
                    } else {
                        activity.toaster.showToast("" + appointmentInfo4.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.toaster.showToast("请检查网络设置");
                }


                break;
            case 5:
                // Sent for each tick and refreshes the label from the time left. It does not touch
                // the loading dialog.
                activity.getCodeButton.setText(activity.countDownTimer.getMillisLeft() / 1000 + "s");
                // At zero ticks the label, clickability and accent colour set by messages 1 and 3
                // are restored.
                if (activity.countDownTimer.getTicksLeft() == 0) {
                    DebugLog.log("倒计时准备");
                    activity.getCodeButton.setText("获取验证码");
                    activity.getCodeButton.setClickable(true);
                    activity.getCodeButton.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                }
                break;
            // Unknown message codes are ignored.
            default:
                break;
        }

    }
}
