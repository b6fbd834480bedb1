/*
 * Applies a new star rating to one row: picks a verdict label, shows the score, stores the score
 * in the activity's scores array at the row position and refreshes the adapter.
 */
package cn.miteren.activity;

class RatingUpdateTask implements Runnable{
    final RatingChangeListener listener;
    final float rating;

    RatingUpdateTask(RatingChangeListener listener, float rating) {
        this.listener = listener;
        this.rating = rating;
    }

    @Override
    public void run() {
        // The thresholds are inclusive: 2.0 gives 较差, 2.5 and 3.0 give 还行, and 3.5 gives 力荐.
        if (rating <= 2) {
            listener.viewHolder.commentText.setText("较差");
        } else if (rating <= 3) {
            listener.viewHolder.commentText.setText("还行");
        } else {
            listener.viewHolder.commentText.setText("力荐");
        }
        listener.viewHolder.scoreText.setText(rating + "分 ");
        listener.adapter.activity.scores[listener.position] = (double) rating;
        listener.adapter.notifyDataSetChanged();
    }

}
