// Stand-in for the LeCloud player SDK's IActionStatusListener (not the real SDK): status changes of a
// live action.
package com.lecloud.sdk.videoview.live;

public interface IActionStatusListener {
    void onActionStatusChange(int activityState);
}
