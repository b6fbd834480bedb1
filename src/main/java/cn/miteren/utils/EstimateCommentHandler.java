/*
 * Handles the star-rating reply for an EstimateCommentFetcher. A message with what 1 carries a
 * JSON string, which is parsed into EstimateStarDataBean. The item names and ids are joined into
 * the fetcher's fields and passed, with the class-hour id, to MySelfEstimateActivity.
 */
package cn.miteren.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.miteren.activity.MySelfEstimateActivity;
import cn.miteren.bean.EstimateStarDataBean;

import com.google.gson.Gson;

class EstimateCommentHandler extends Handler {
	final EstimateCommentFetcher fetcher;

	EstimateCommentHandler(EstimateCommentFetcher estimatecommentfetcher) {
		super();
		fetcher = estimatecommentfetcher;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			//星级评分
			String mallBanner = (String) message.obj;
			DebugLog.log("星级评分:" + mallBanner);
			// A null or malformed reply makes parsing throw. The exception is printed and no
			// activity starts.
			try {
				// The fields are reset first, so a repeated reply does not append to the lists
				// from an earlier one.
				fetcher.starNames = "";
				fetcher.scoreItemIds = "";
				EstimateStarDataBean estimateStarDataBean = new Gson().fromJson(mallBanner, EstimateStarDataBean.class);
				if (estimateStarDataBean.Data != null && estimateStarDataBean.Data.size()>0) {
					// The loop starts at index 1, so element 0 is left out. Items A, B, C give
					// "B,C,", and a single item leaves both strings empty while the activity still
					// starts.
					for (int i = 1; i < estimateStarDataBean.Data.size(); i++) {
						fetcher.starNames = fetcher.starNames + estimateStarDataBean.Data.get(i).ScoreItemName + ",";
						fetcher.scoreItemIds = fetcher.scoreItemIds + estimateStarDataBean.Data.get(i).ScoreItemID + ",";
					}
					Intent intent3 = new Intent(fetcher.context, MySelfEstimateActivity.class);
					// NEW_TASK lets startActivity work when the stored context is not an Activity.
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("starName",fetcher.starNames);
					intent3.putExtra("classHourID",fetcher.classHourId);
					intent3.putExtra("scoreItemID",fetcher.scoreItemIds);
					fetcher.context.startActivity(intent3);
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
