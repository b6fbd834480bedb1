/*
 * When a chapter group expands, blanks the sections shown for it and asks the activity to load
 * section counts for that chapter's Id. The reply is later stored in wrongInfoCopy by
 * WrongExeciseHandler's code 3 branch.
 */
package cn.miteren.activity;

import android.widget.ExpandableListView;

import cn.miteren.bean.WrongChapterInfo;

// ListView的分组展开监听
class WrongExeciseGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final WrongExeciseActivity activity;

    WrongExeciseGroupExpandListener(WrongExeciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // A null chapter Id skips the reset, so the previously loaded wrongInfoCopy is shown
        // again.
        if (activity.wrongInfo.Data.get(groupPosition).Id != null) {
            activity.wrongInfoCopy = new WrongChapterInfo();
        }
        activity.expandAdapter.setSections(activity.wrongInfoCopy);
        activity.expandAdapter.notifyDataSetChanged();
        activity.loadCategoryCount(activity.wrongInfo.Data.get(groupPosition).Id);
    }
}
