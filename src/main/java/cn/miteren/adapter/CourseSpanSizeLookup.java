/*
 * Gives every row of CourseAdapter2 the full grid width: view types 1-4 and any other type all
 * return the manager's span count, so a grid lays out as a single column.
 */
package cn.miteren.adapter;

import android.support.v7.widget.GridLayoutManager;

class CourseSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final CourseAdapter2 adapter;
    final GridLayoutManager layoutManager;

    CourseSpanSizeLookup(CourseAdapter2 courseAdapter2, GridLayoutManager manager) {
        adapter = courseAdapter2;
        layoutManager=manager;
    }

    @Override
    public int getSpanSize(int position) {
        switch (adapter.getItemViewType(position)) {
            default:
                return layoutManager.getSpanCount();

            case 1:
            case 2:
            case 3:
            case 4:
                return layoutManager.getSpanCount();
        }
    }
}
