// Stand-in for the LeCloud player SDK's action LiveInfo (not the real SDK): one live of an action,
// with its id and status (1 = on).
package com.lecloud.sdk.api.md.entity.action;

public class LiveInfo {
    private final String liveId;
    private final int status;

    public LiveInfo(String liveId, int status) {
        this.liveId = liveId;
        this.status = status;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getStatus() {
        return status;
    }
}
