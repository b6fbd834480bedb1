package cn.miteren.activity;

import android.content.Context;

import com.lecloud.sdk.videoview.live.ActionLiveVideoView;

/**
 * Live video view that also passes every action status to the activity's state listener, after the
 * base handling runs.
 */
class LivingStateView extends ActionLiveVideoView {

    final LivingActivity activity;

    LivingStateView(LivingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void processActionStatus(int actionStatus) {
        super.processActionStatus(actionStatus);
        activity.actionListener.changState(actionStatus);
    }

}
