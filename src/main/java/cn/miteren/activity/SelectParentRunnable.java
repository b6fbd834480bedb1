/*
 * Scrolls ActivityMajorSelect's major list to the first item whose ParentID equals searchKeyword,
 * schedules showTask 30 ms later, then calls cancelTasks.
 */
package cn.miteren.activity;

import cn.miteren.bean.STExamsBean;

class SelectParentRunnable implements Runnable {
    final ActivityMajorSelect activity;

    SelectParentRunnable(ActivityMajorSelect activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 遍历查找选中的位置
        for (int i = 0; i < activity.allItems.size(); i++) {
            // With no match, selectedIndex keeps its earlier value, so the list scrolls to the
            // previous selection.
            if (activity.searchKeyword
                    .equals(activity.allItems.get(i).ParentID)) {
                activity.selectedIndex = i;
                break;
            }
        }

        activity.majorListView.setSelection(activity.selectedIndex);

        activity.taskHandler.postDelayed(activity.showTask,
                30);

        activity.cancelTasks();
    }

}
