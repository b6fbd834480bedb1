/*
 * Opens RecordPlayActivity for one related-course row and passes its ProductsId as an extra. The
 * position is fixed when the listener is built, but fragment.courses is read only at click time.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.utils.AppUtils;

class RecordPlayClickListener implements View.OnClickListener {
  final RelateCourseFragment.CourseAdapter adapter;
  final int position;

  RecordPlayClickListener(RelateCourseFragment.CourseAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View view) {
    Intent intent = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
    intent.putExtra("ProductsId", this.adapter.fragment.courses.get(this.position).ProductsId);
    this.adapter.fragment.startActivity(intent);
  }
}
