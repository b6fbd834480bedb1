/*
 * Click listener for a course row's "new" button; it passes the row position captured at bind time
 * to CourseAdapter.sendAction with action "new".
 */
package cn.miteren.adapter;

import android.view.View;

class NewCourseClickListener implements View.OnClickListener{


    final int position;
    final CourseAdapter adapter;

    NewCourseClickListener(CourseAdapter adapter,int position){
        this.adapter=adapter;
        this.position =position;

    }
    @Override
    public void onClick(View v) {
        adapter.sendAction("new",position);
    }
}
