/*
 * Opens CurriculumNewActivity for a tapped course-config cell of ModuleGridAdapter. It copies five
 * filter values from the config's Searcher into the intent extras.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.CurriculumNewActivity;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.utils.AppUtils;

class CourseConfigClickListener implements View.OnClickListener {
    final ModuleGridAdapter adapter;
    final CourseAllBean.CourseAllData.CourseConfig courseConfig;

    CourseConfigClickListener(ModuleGridAdapter adapter, CourseAllBean.CourseAllData.CourseConfig courseConfig) {
        this.adapter = adapter;
        this.courseConfig = courseConfig;
    }

    @Override
    public void onClick(View v) {
        // Searcher is dereferenced for every extra, so a config with a null Searcher throws when
        // tapped.
        Intent intent = new Intent(AppUtils.getContext(), CurriculumNewActivity.class);
        intent.putExtra("SubjectType", courseConfig.Searcher.SubjectType);
        intent.putExtra("TaocanType", courseConfig.Searcher.TaocanType);
        intent.putExtra("ProductsCourseType", courseConfig.Searcher.ProductsCourseType);
        intent.putExtra("ProOrder", courseConfig.Searcher.ProOrder);
        intent.putExtra("ProductsTypes", courseConfig.Searcher.ProductsTypes);
        // Started through the adapter's context, which is the one passed to ModuleGridAdapter's
        // constructor.
        adapter.context.startActivity(intent);
    }
}
