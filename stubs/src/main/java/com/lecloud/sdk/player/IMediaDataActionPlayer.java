// Stand-in for the LeCloud player SDK's IMediaDataActionPlayer (not the real SDK): plays one live of an
// action and reports the action's status changes.
package com.lecloud.sdk.player;

import com.lecloud.sdk.videoview.live.IActionStatusListener;

public interface IMediaDataActionPlayer extends IMediaDataLivePlayer {
    void setActionStatusListener(IActionStatusListener listener);

    void setDataSourceByLiveId(String liveId);
}
