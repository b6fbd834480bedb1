/*
 * On each click, hides or shows MediaPlayerActivity's title bar and detail layout together. The
 * activity's isLoading flag records which state they are in.
 */
package cn.miteren.activity;

import android.view.View;

class ControlsToggleListener implements View.OnClickListener {
    private final MediaPlayerActivity activity;

    ControlsToggleListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isLoading is true the controls are currently visible, so this click hides them and
        // clears the flag.
        if (activity.isLoading) {

            activity.titleBar
                    .setVisibility(View.GONE);
            activity.detailLayout
                    .setVisibility(View.GONE);
            activity.isLoading = false;
        } else {
            activity.titleBar
                    .setVisibility(View.VISIBLE);
            activity.detailLayout
                    .setVisibility(View.VISIBLE);
            activity.isLoading = true;
        }
    }
}
