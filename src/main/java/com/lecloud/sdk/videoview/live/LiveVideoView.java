/*
 * Plays live streams through a live player and applies cache tuning to it. The setters only store
 * the cache watermarks, pre-size, maximum size and maximum delay, and the values reach the player
 * when event 208 is notified, so a value set later takes effect at the next such event. Media data
 * of event type 6001 either starts playback at a definition chosen from the stream types or passes
 * an activity state other than 1 to a hook.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.player.IMediaDataLivePlayer;
import com.lecloud.sdk.player.IMediaDataPlayer;
import com.lecloud.sdk.player.live.LivePlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class LiveVideoView extends BaseMediaDataVideoView {
	private int mWaterMarkHight = 800;
	private int mWaterMarkLow = 200;
	private int mMaxDelayTime = 1000;
	private int mCachePreSize = 500;
	private int mCacheMaxSize = 10000;

	public LiveVideoView(Context context) {
		super(context);
	}

	@Override
	protected void initPlayer() {
		player = new LivePlayer(context);
	}

	@Override
	protected void notifyPlayerEvent(int eventType, Bundle bundle) {
		super.notifyPlayerEvent(eventType, bundle);
		// Applied after the base class has handled the event, so the player receives the values
		// stored at this moment.
		if (eventType == 208) {
			player.setCacheWatermark(mWaterMarkHight, mWaterMarkLow);
			player.setCachePreSize(mCachePreSize);
			player.setMaxDelayTime(mMaxDelayTime);
			player.setCacheMaxSize(mCacheMaxSize);
		}
	}

	protected void onInterceptLiveMediaDataSuccess(int eventType, Bundle bundle) {
		LiveInfo liveInfo = bundle.getParcelable("data");
		if (liveInfo.getActivityState() == 1) {
			((IMediaDataPlayer) player).setDataSourceByRate(
					onInterceptSelectDefiniton(liveInfo.getVtypes(),
							liveInfo.getDefaultVtype()));
		} else {
			processActionStatus(liveInfo.getActivityState());
		}
	}

	@Override
	protected void onInterceptMediaDataSuccess(int eventType, Bundle bundle) {
		super.onInterceptMediaDataSuccess(eventType, bundle);
		if (eventType == 6001) {
			onInterceptLiveMediaDataSuccess(eventType, bundle);
		}
	}

	/**
	 * Empty hook for subclasses, called with any activity state other than 1.
	 */
	protected void processActionStatus(int activityState) {
	}

	public void seekTimeShift(long timeShiftMills) {
		((IMediaDataLivePlayer) player).seekTimeShift(timeShiftMills);
	}

	@Override
	public void setCacheMaxSize(int size){
		this.mCacheMaxSize = size;
	}

	@Override
	public void setCachePreSize(int size){
		this.mCachePreSize = size;
	}

	@Override
	public void setCacheWatermark(int high, int low) {
		this.mWaterMarkHight = high;
		this.mWaterMarkLow = low;
	}

	@Override
	public void setMaxDelayTime(int delay) {
		this.mMaxDelayTime = delay;
	}

}
