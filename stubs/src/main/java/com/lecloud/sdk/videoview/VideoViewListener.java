// Stand-in for the LeCloud player SDK's VideoViewListener (not the real SDK): player events of a video
// view (200 init, 202 completion, 205 error, 208 prepared, 6001/6003 live and action data).
package com.lecloud.sdk.videoview;

import android.os.Bundle;

public interface VideoViewListener {
    void onStateResult(int event, Bundle bundle);
}
