/*
 * Handles a pick in the category popup. It points the expandable list at the chosen category,
 * empties its chapters, requests that category's counts, shows its name and closes the popup.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.bean.WrongChapterInfo;

// 标记列表项点击
class WrongExeciseItemClickListener implements AdapterView.OnItemClickListener {
    private final WrongExeciseActivity activity;

    WrongExeciseItemClickListener(WrongExeciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes both categoryIds and categoryNames, which WrongExeciseHandler fills in
        // step.
        activity.expandAdapter.setSubjectId(activity.categoryIds.get(position));
        WrongChapterInfo chapter = new WrongChapterInfo();
        // An empty WrongChapterInfo clears the previous category's chapters until the new chapter
        // reply replaces them.
        activity.expandAdapter.setChapters(chapter);
        activity.expandAdapter.notifyDataSetChanged();
        activity.loadCount(activity.categoryIds.get(position));
        activity.wrongTv.setText(activity.categoryNames.get(position));
        if (activity.popup != null) {
            activity.popup.dismiss();
        }
    }
}
