/*
 * Reacts to a star-rating change in one row of MySelfEstimateActivity's rating list by posting a
 * RatingUpdateTask to the UI thread. The task carries this listener, with its adapter, row holder
 * and position, plus the new rating.
 */
package cn.miteren.activity;

import android.widget.RatingBar;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener{
    final MySelfEstimateActivity.StarNameAdapter adapter;
    final MySelfEstimateActivity.EstimateViewHolder viewHolder;
    final int position;

    RatingChangeListener(MySelfEstimateActivity.StarNameAdapter adapter, MySelfEstimateActivity.EstimateViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        DebugLog.log("星星改变了");
        // fromUser is ignored, so ratings set from code also trigger the update.
        AppUtils.runOnUiThread(new RatingUpdateTask(this,rating));


    }

}
