/*
 * Opens Activity_MyCourseDetail for one child of the course tree. It passes the child's ProductId
 * as "id", its Title as "title", and "new" as "sectionversion"; the group and child indexes are
 * fixed when the listener is built, so courseBean must still hold them at click time.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.utils.AppUtils;

class NewCourseClickListener implements View.OnClickListener {
    final MyCourseActivity.CourseTreeAdapter adapter;
    final int childPosition;
    final int groupPosition;

    NewCourseClickListener(MyCourseActivity.CourseTreeAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(AppUtils.getContext(), Activity_MyCourseDetail.class);
        i.putExtra("id", this.adapter.courseBean.Data.get(this.groupPosition).Children.get(this.childPosition).ProductId);
        i.putExtra("title", this.adapter.courseBean.Data.get(this.groupPosition).Children.get(this.childPosition).Title);
        i.putExtra("sectionversion", "new");
        this.adapter.context.startActivity(i);
    }
}
