/*
 * Opens ZhangJieDetailActivity for one followed-course row, passing the course id, subject id and
 * title captured at construction as the id, SubjectID and title extras.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.utils.AppUtils;

class CourseDetailClickListener implements View.OnClickListener {
    final ConCernCourseActivity.ConcernCourseAdapter holder;
    final String courseId;
    final String subjectId;
    final String title;

    CourseDetailClickListener(ConCernCourseActivity.ConcernCourseAdapter holder, String courseId, String subjectId, String title) {
        this.holder = holder;
        this.courseId = courseId;
        this.subjectId =subjectId;
        this.title=title;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getContext(), ZhangJieDetailActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("SubjectID", subjectId);
        intent.putExtra("title", title);
        // The intent is built with the application context but is started from the owning
        // activity.
        holder.activity.startActivity(intent);
    }
}
