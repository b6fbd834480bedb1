/*
 * Click listener for a course row's previous button; it passes the row position captured at bind
 * time to CourseAdapter.sendAction with action "old".
 */
package cn.miteren.adapter;

import android.view.View;

class PreCourseClickListener implements View.OnClickListener{


    final int position;
    final CourseAdapter adapter;

    PreCourseClickListener(CourseAdapter adapter,int position){
        this.adapter=adapter;
        this.position =position;

    }
    @Override
    public void onClick(View v) {
        adapter.sendAction("old",position);
    }
}
