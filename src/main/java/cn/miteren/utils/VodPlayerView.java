package cn.miteren.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.skin.videoview.vod.UIVodVideoView;

/**
 * 功能：对外暴露 UIVodVideoView 的 player
 */
public class VodPlayerView extends UIVodVideoView {

    private long startSeconds;
    private TextView titleView;
    private LinearLayout tipLayout;
    private TextView tipMessageView;
    private TextView tipButton;

    /**
     * Subclass of the SDK's video view that exposes its protected player.
     */
    public VodPlayerView(Context context) {
        super(context);
    }

    public IPlayer getPlayer() {
        return player;
    }

    /**
     * Hides any tip and makes playback of bundle (the source given to setDataSource) start at
     * startSeconds, by seeking there once the player is prepared.
     */
    public void startPlayback(Bundle bundle, long startSeconds) {
        this.startSeconds = startSeconds;
        if (tipLayout != null) {
            tipLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void notifyPlayerEvent(int eventType, Bundle bundle) {
        super.notifyPlayerEvent(eventType, bundle);
        // 208: the player is prepared
        if (eventType == 208 && startSeconds > 0) {
            getPlayer().seekTo(startSeconds * 1000);
            startSeconds = 0;
        }
    }

    /**
     * Shows the title in a line over the top of the video.
     */
    public void setVideoTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextColor(0xFFFFFFFF);
            titleView.setSingleLine();
            int padding = AppUtils.dpToPx(10.0);
            titleView.setPadding(padding, padding, padding, padding);
            addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        titleView.setText(title);
    }

    /**
     * Covers the video with a message and, when buttonText is not empty, a button under it.
     * Returns the button for the caller's click listener; it has the id R.id.record_rightnow_buy,
     * the id under which the course page handles this action.
     */
    public View showTip(String buttonText, String message) {
        if (tipLayout == null) {
            Context context = getContext();
            tipLayout = new LinearLayout(context);
            tipLayout.setOrientation(LinearLayout.VERTICAL);
            tipLayout.setGravity(Gravity.CENTER);
            tipLayout.setBackgroundColor(0xCC000000);
            tipLayout.setClickable(true);
            int padding = AppUtils.dpToPx(16.0);
            tipLayout.setPadding(padding, padding, padding, padding);
            tipMessageView = new TextView(context);
            tipMessageView.setTextColor(0xFFFFFFFF);
            tipMessageView.setGravity(Gravity.CENTER);
            tipLayout.addView(tipMessageView);
            tipButton = new TextView(context);
            tipButton.setId(R.id.record_rightnow_buy);
            tipButton.setTextColor(0xFFFFFFFF);
            tipButton.setBackgroundColor(AppUtils.getThemeColor(context, R.attr.colorTheme));
            tipButton.setPadding(padding, padding / 2, padding, padding / 2);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = padding;
            tipLayout.addView(tipButton, buttonParams);
            addView(tipLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        tipMessageView.setText(message);
        tipButton.setText(buttonText);
        tipButton.setVisibility(TextUtils.isEmpty(buttonText) ? GONE : VISIBLE);
        tipLayout.setVisibility(VISIBLE);
        tipLayout.bringToFront();
        return tipButton;
    }

}
