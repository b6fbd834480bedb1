/*
 * Handles push broadcasts by comparing the intent action with the JPushInterface constants.
 * Registration, custom-message and rich-push actions are only logged. For a received notification,
 * the extra JSON is parsed with Gson into a LivingGetQuestionBean, which drives an optional dialog
 * and an alert sound. For an opened notification, the same parsing feeds AppUtils.startByType.
 * Exceptions inside the action handling are caught and printed.
 */
package cn.miteren.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.LivingGetQuestionBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.ZhiBoDialog;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.AppUtils;

import com.google.gson.Gson;

/**
 * 接收极光推送消息的广播
 * 
 */
public class MainActivityRecevier extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Created only when null and never cleared in this class, so one receiver instance plays at
	 * most one alert sound.
	 */
	private MediaPlayer mediaPlayer;

	@Override
	public void onReceive(Context context, Intent intent) {
		String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		Bundle bundle = intent.getExtras();
		DebugLog.log("[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");
		try {
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				DebugLog.log("[MyReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				DebugLog.log("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_EXTRA) + ";message:"
						+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				String result = bundle.getString(JPushInterface.EXTRA_ALERT);
				DebugLog.log("MyReceiver result:" + result);
				String extra = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
				DebugLog.log("extra:" + extra);
				// Gson returns null for a null extra, so the log line below then throws and the
				// outer catch ends handling with no dialog and no sound.
				LivingGetQuestionBean livingGetQuestionBean = new Gson().fromJson(extra, LivingGetQuestionBean.class);
				DebugLog.log("ACTION_NOTIFICATION_OPENED type:" + livingGetQuestionBean.Type + ";typeAction:" + livingGetQuestionBean.TypeAction);
				// The dialog opens only when an activity tagged mainActivity is registered with
				// SysApplication and none tagged livingActivity is.
				if (SysApplication.getInstance().containsActivityTag("mainActivity")
						&& !SysApplication.getInstance().containsActivityTag("livingActivity")) {
					Intent dialogIntent = new Intent(AppUtils.getContext(), ZhiBoDialog.class);
					dialogIntent.putExtra("dialogContent", result);
					dialogIntent.putExtra("type", livingGetQuestionBean.Type);
					dialogIntent.putExtra("typeAction", livingGetQuestionBean.TypeAction);
					dialogIntent.putExtra("ID", livingGetQuestionBean.ID);
					dialogIntent.putExtra("url", livingGetQuestionBean.url);
					dialogIntent.putExtra("ProductId", livingGetQuestionBean.ProductId);
					// Required because the receiver's context is not an Activity, and starting an
					// activity from such a context needs a new task.
					dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(dialogIntent);
				}

				// Checked separately from the dialog: the sound depends only on livingActivity
				// being absent, so it can play even when mainActivity is not open.
				if (!SysApplication.getInstance().containsActivityTag("livingActivity")) {
					try {// 提示播报
						// A ring of 1 also marks LIVE_UNREAD true and plays living_voice. A ring
						// of 2 plays everyday_voice, and any other value plays nothing.
						if (livingGetQuestionBean.ring == 1) {
							PreferenceUtils.putPreference(AppUtils.getContext(), "LIVE_UNREAD", true);
							if (mediaPlayer == null) {
								mediaPlayer = MediaPlayer.create(AppUtils.getContext(), R.raw.living_voice);
								mediaPlayer.start();
							}
						} else if (livingGetQuestionBean.ring == 2) {
							if (mediaPlayer == null) {
								mediaPlayer = MediaPlayer.create(AppUtils.getContext(), R.raw.everyday_voice);
								mediaPlayer.start();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				DebugLog.log("[MyReceiver] 用户点击打开了通知");

				String pushMsg = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
				DebugLog.log("extra:" + pushMsg);
				LivingGetQuestionBean questionBean = new Gson().fromJson(pushMsg, LivingGetQuestionBean.class);
				DebugLog.log("ACTION_NOTIFICATION_OPENED type:" + questionBean.Type + ";typeAction:" + questionBean.TypeAction);

				// The parsed id, type, action, url and product id go to AppUtils.startByType with
				// true as the last argument. A null extra fails earlier, at the log line.
				AppUtils.startByType(context, questionBean.ID, questionBean.Type, questionBean.TypeAction, questionBean.url, questionBean.ProductId,
						true);

			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				DebugLog.log("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
