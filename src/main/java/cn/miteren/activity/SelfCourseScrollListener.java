/*
 * Endless-scroll hook for the course list. When EndlessScrollListener asks for more, it stores the
 * page number in activity.pageIndex, the field the refresh listener sets back to 1, and loads that
 * page.
 */
package cn.miteren.activity;

import android.support.v7.widget.LinearLayoutManager;

import cn.miteren.view.EndlessScrollListener;

class SelfCourseScrollListener extends EndlessScrollListener {
    final SelectSelfCourseActivity activity;
    
    SelfCourseScrollListener(SelectSelfCourseActivity activity, LinearLayoutManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page) {
        activity.pageIndex = page;
        activity.loadPage(page);
    }
}
