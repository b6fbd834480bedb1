/*
 * Runnable that finds the header whose ID equals ActivityMajorSelect.searchKeyword, marks it as
 * selected in the horizontal adapter and scrolls the horizontal list toward it. It then posts
 * hideTask on taskHandler after 30 ms and calls cancelTasks. Any exception thrown along the way is
 * caught and ignored.
 */
package cn.miteren.activity;

import cn.miteren.utils.DebugLog;

class MajorSelectScrollRunnable implements Runnable {
    final ActivityMajorSelect activity;
    
    MajorSelectScrollRunnable(ActivityMajorSelect activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The first match wins. If nothing matches, lastIndex keeps its earlier value and that
            // header is selected again.
            for (int i = 0; i < activity.headerItems.size(); i++) {
                if (activity.searchKeyword.equals(activity.headerItems.get(i).ID)) {
                    activity.lastIndex = i;
                    break;
                }
            }
            activity.horizontalAdapter.setSelectedIndex(activity.lastIndex);
            DebugLog.log("数量：" + (activity.horizontalList.getLastVisiblePosition() - activity.horizontalList.getFirstVisiblePosition() + 1));
            DebugLog.log("getLastVisiblePosition数量：" + activity.horizontalList.getLastVisiblePosition());
            DebugLog.log("getFirstVisiblePosition数量：" + (activity.horizontalList.getFirstVisiblePosition() + 1));
            DebugLog.log("数量没有加1：：" + (activity.horizontalList.getLastVisiblePosition() - activity.horizontalList.getFirstVisiblePosition()));
            DebugLog.log("HorizontalScrollPotion::" + activity.lastIndex);
            int last = activity.horizontalList.getLastVisiblePosition();
            int first = activity.horizontalList.getFirstVisiblePosition();
            // Both checks read the visible range again when they run. Example with first 0, last
            // 4, lastIndex 7 and an unchanged range: this call sets the selection to 7+4+1=12,
            // then the next check sets 7-4+1=4, and that second call is issued last.
            if (activity.lastIndex != last && activity.lastIndex > last) {
                activity.horizontalList.setSelection(activity.lastIndex + (activity.horizontalList.getLastVisiblePosition() - activity.horizontalList.getFirstVisiblePosition()) + 1);
            }
            if (activity.lastIndex > first) {
                activity.horizontalList.setSelection(activity.lastIndex - (activity.horizontalList.getLastVisiblePosition() - activity.horizontalList.getFirstVisiblePosition()) + 1);
            }
            activity.horizontalAdapter.notifyDataSetChanged();
            activity.taskHandler.postDelayed(activity.hideTask, 30);
            activity.cancelTasks();
        } catch (Exception e) {
        }
    }
}
