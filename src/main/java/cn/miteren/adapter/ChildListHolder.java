/*
 * Holds the nested expandable list in a study_pager_child row, which
 * ChapterExpandAdapter.getChildView fills with a child node's adapter.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.ExpandListViewOnMeasure;

class ChildListHolder {
    public ExpandListViewOnMeasure childList;

    public ChildListHolder(View rowView) {
        childList = (ExpandListViewOnMeasure) rowView.findViewById(R.id.study_pager_child_elv);
    }
}
