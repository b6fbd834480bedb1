/*
 * When a chapter group expands, blanks the sections the adapter shows and asks the activity to
 * load section counts for that chapter's Id. The sections that arrive later are stored in
 * chapterDetail by WrongExeciseChangeDetailHandler.
 */
package cn.miteren.activity;

import android.widget.ExpandableListView;

import cn.miteren.bean.WrongChapterInfo;

// ListView的分组展开监听
class WrongExeciseChangeDetailGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final WrongExeciseChangeDetailActivity activity;

    WrongExeciseChangeDetailGroupExpandListener(WrongExeciseChangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

        // An empty WrongChapterInfo clears the old sections while the new ones load. When the Id
        // is null, the previous chapterDetail is shown again.
        if (activity.chapter.Data.get(groupPosition).Id != null) {
            activity.chapterDetail = new WrongChapterInfo();
        }
        activity.adapter.setSections(activity.chapterDetail);
        activity.adapter.notifyDataSetChanged();
        activity.loadCategoryCount(activity.chapter.Data.get(groupPosition).Id);

    }
}
