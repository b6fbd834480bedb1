/*
 * Opens SelfExamCourseDetailActivity for a tapped recommendation. It passes the recommendation's
 * ProductsId as the "productId" extra and starts the activity from RecommendAdapter's context.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.SelfExamCourseDetailActivity;
import cn.miteren.bean.StudySelfRecommendBean;
import cn.miteren.utils.AppUtils;

class RecommendClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    final StudySelfRecommendBean.Data.Recommend recommend;

    RecommendClickListener(RecommendAdapter adapter, StudySelfRecommendBean.Data.Recommend recommend) {
        this.adapter = adapter;
        this.recommend = recommend;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getContext(), SelfExamCourseDetailActivity.class);
        intent.putExtra("productId", recommend.ProductsId);
        adapter.context.startActivity(intent);
    }
}
