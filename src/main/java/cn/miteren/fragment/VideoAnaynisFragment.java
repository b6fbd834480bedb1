/*
 * Hosts an on-demand video player for a question's video analysis. The player is built on the
 * first setPlayData call, added to playContainer with a layout scaled to 16 by 9, and given the
 * Bundle as its data source. Later calls only update seekPosition, totalDuration and playBundle.
 * Playback pauses on onPause, when the fragment is hidden, or through pausePlayer, and the player
 * is destroyed in onDestroy.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.LayoutParamsHelper;
import cn.miteren.utils.VodPlayerView;

import com.lecloud.sdk.videoview.VideoViewListener;

public class VideoAnaynisFragment extends Fragment {


    // 视频解析相关
    private VodPlayerView player;
    private RelativeLayout playContainer;
    private TextView videoAnalysisText;

    /**
     * Created with this fragment and attached to the player when the player is built.
     */
    VideoViewListener playerListener = new VideoStateListener(this);
    private Bundle playBundle;
    /**
     * Start offset from setPlayData, multiplied by 1000 before it is passed to seekTo.
     */
    private long seekPosition;
    private long totalDuration;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = AppUtils.inflateWithTheme(R.layout.fragment_video_anay);
        videoAnalysisText = rootView.findViewById(R.id.video_analy_tv);
        playContainer = rootView.findViewById(R.id.video_analy_play);
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("VideoAnaynisFragment onPause");
        if (player != null) {
            player.onPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("VideoAnaynisFragment onDestroy");
        if (player != null) {
            player.onDestroy();
        }
    }

    /**
     * On event code 208 this method starts playback and, if an offset was set, seeks to it; for
     * example, a startTime of 30 seeks to 30000. Other codes are ignored.
     */
    final void onPlayerEvent(int event, Bundle bundle) {
        switch (event) {
            case 208:
                if (player != null) {
                    player.onStart();
                    if (seekPosition > 0) {
                        long begin = seekPosition * 1000;
                        player.getPlayer().seekTo(begin);
                    }
                }
                break;
        }
    }


    /**
     * 不可见时暂停播放
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding pauses playback; becoming visible again does not resume it.
        if (player != null && !isVisibleToUser) {
            player.onPause();
        }

    }


    /**
     * Requires onCreateView to have run, because playContainer and the activity must exist. A
     * second call with a new bundle does not change the source, since setDataSource runs only when
     * the player is created.
     */
    public void setPlayData(Bundle bundle, long startTime, long endTime) {
        seekPosition = startTime;
        totalDuration = endTime;
        DebugLog.log("啦啦啦 setBundle");
        playBundle = bundle;
        if (player == null) {
            player = new VodPlayerView(getActivity());
            player.setVideoViewListener(playerListener);
            playContainer.addView(player, LayoutParamsHelper.createScaledLayoutParams(getActivity(), 16, 9));
            player.setDataSource(bundle);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("VideoAnaynisFragment onResume");
    }


    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (player != null) {
            player.onPause();
        }
    }

}
