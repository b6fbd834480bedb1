/*
 * Extends the live view so that playback follows an activity record that holds several lives. When
 * media data of event type 6003 arrives, the activity state and the first live with status 1
 * decide whether to start that live by its id or to pass the status to a hook. The id last started
 * is kept in currentLiveId. The status listener set on the player uses it to restart the same live
 * when the activity state returns to 1, and stops and releases the player for any other state.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.player.IMediaDataActionPlayer;
import com.lecloud.sdk.player.live.ActionLivePlayer;

import java.util.List;

public class ActionLiveVideoView extends LiveVideoView {
    public static final String TAG = "ActionLiveVideoView";

    protected String currentLiveId;

    public ActionLiveVideoView(Context context) {
        super(context);
    }

    /**
     * Returns the first live whose status is 1. If none has that status, the loop ends on the last
     * element, so statuses [0, 2] give the status-2 live, and an empty list gives null.
     */
    private LiveInfo getFirstEnableLive(ActionInfo actionInfo) {
        List<LiveInfo> liveInfos = actionInfo.getLiveInfos();
        LiveInfo enableLiveInfo = null;
        for (LiveInfo liveInfo : liveInfos) {
            enableLiveInfo = liveInfo;
            if (liveInfo.getStatus() == 1)
                break;
        }
        return enableLiveInfo;
    }

    @Override
    protected void initPlayer() {
        player = new ActionLivePlayer(context);
        ((IMediaDataActionPlayer) (player)).setActionStatusListener(new IActionStatusListener() {
            @Override
            public void onActionStatusChange(int activityState) {
                if (activityState == 1) {
                    setDataSourceByLiveId(currentLiveId);
                } else {
                    player.setPlayWhenReady(false);
                    player.stop();
                    player.release();

                    processActionStatus(activityState);
                }
            }
        });
    }

    protected void onInterceptActionMediaDataSuccess(int eventType, Bundle bundle) {
        ActionInfo actionInfo = bundle.getParcelable("data");
        if (actionInfo.getActivityState() == 1) {
            LiveInfo live = getFirstEnableLive(actionInfo);
            if (live != null && live.getStatus() == 1) {
                setDataSourceByLiveId(live.getLiveId());
            } else {
                // -1 stands for an activity with no lives; otherwise the chosen live's status,
                // which is not 1, is passed on.
                processLiveStatus(live == null ? -1 :
                        live.getStatus());
            }
        } else {
            processActionStatus(actionInfo.getActivityState());
        }
    }

    @Override
    protected void onInterceptMediaDataSuccess(int eventType, Bundle bundle) {
        super.onInterceptMediaDataSuccess(eventType, bundle);
        if (eventType == 6003) {
            onInterceptActionMediaDataSuccess(eventType, bundle);
        }
    }

    protected void processLiveStatus(int status) {

    }

    public void setDataSourceByLiveId(String liveId) {
        // Stored before the player call so that the status listener can reopen this same live
        // later.
        this.currentLiveId = liveId;
        ((IMediaDataActionPlayer) player).setDataSourceByLiveId(liveId);
    }
}
