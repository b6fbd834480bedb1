/*
 * Opens RecordPlayActivity for one course row, passing that course's ProductsId as an extra.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.utils.AppUtils;

class RecordPlayClickListener implements View.OnClickListener {
    final CurriculumNewActivity.CourseAdapter adapter;
    final int position;

    RecordPlayClickListener(CurriculumNewActivity.CourseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
        // position is looked up in adapter.courses at tap time, so it reads whatever list the
        // adapter holds at that moment.
        intent.putExtra("ProductsId",adapter.courses.get(position).ProductsId);
        adapter.activity.startActivity(intent);
    }
}
