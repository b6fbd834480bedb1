/*
 * Opens Activity_MyCourseDetail for one child of the course tree with its ProductId and Title. It
 * is identical to NewCourseClickListener except that "sectionversion" carries "old", which lets
 * the detail screen tell the two kinds of section apart.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.utils.AppUtils;

class OldCourseClickListener implements View.OnClickListener {
    final MyCourseActivity.CourseTreeAdapter adapter;
    final int childPosition;
    final int groupPosition;

    OldCourseClickListener(MyCourseActivity.CourseTreeAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(AppUtils.getContext(), Activity_MyCourseDetail.class);
        i.putExtra("id", this.adapter.courseBean.Data.get(this.groupPosition).Children.get(this.childPosition).ProductId);
        i.putExtra("title", this.adapter.courseBean.Data.get(this.groupPosition).Children.get(this.childPosition).Title);
        i.putExtra("sectionversion", "old");
        this.adapter.context.startActivity(i);
    }
}
