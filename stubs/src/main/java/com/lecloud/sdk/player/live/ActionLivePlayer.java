// Stand-in for the LeCloud player SDK's ActionLivePlayer (not the real SDK): given an action bundle
// (key "actionId") it reports the action data as event 6003, with bundle key "data" holding an
// ActionInfo. With no LeCloud service to ask, the action is taken as on (state 1) with one live,
// on, under the action's id; the view then picks it with setDataSourceByLiveId, which prepares it.
// The status listener is kept; no status changes come in.
package com.lecloud.sdk.player.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.player.IMediaDataActionPlayer;
import com.lecloud.sdk.videoview.live.IActionStatusListener;

import java.util.Collections;

public class ActionLivePlayer extends LivePlayer implements IMediaDataActionPlayer {
    public static final int MEDIADATA_ACTION = 6003;

    private IActionStatusListener actionStatusListener;
    private String liveId;

    public ActionLivePlayer(Context context) {
        super(context);
    }

    @Override
    public void setActionStatusListener(IActionStatusListener listener) {
        actionStatusListener = listener;
    }

    @Override
    public void setDataSource(Bundle bundle) {
        String actionId = bundle == null ? null : bundle.getString("actionId");
        if (actionId == null || actionId.isEmpty()) {
            prepare(null);
            return;
        }
        stop();
        Bundle data = new Bundle();
        data.putParcelable("data", new ActionInfo(1, Collections.singletonList(new LiveInfo(actionId, 1))));
        postEvent(MEDIADATA_ACTION, data);
    }

    @Override
    public void setDataSourceByLiveId(String liveId) {
        this.liveId = liveId;
        prepare(liveId);
    }
}
