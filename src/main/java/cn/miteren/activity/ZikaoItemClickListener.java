/*
 * Opens SelfExamCourseDetailActivity from the adapter's activity for the row index fixed at
 * construction. It passes that row's ProductsId under the "productId" extra, a lowercase key
 * unlike the "ProductsId" key used by LuboItemClickListener.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.bean.ZikaoMySubjectBean;
import cn.miteren.utils.AppUtils;

class ZikaoItemClickListener implements View.OnClickListener {
    final MyCourseZikaoActivity.ZikaoAdapter adapter;
    final int position;

    ZikaoItemClickListener(MyCourseZikaoActivity.ZikaoAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getContext(), SelfExamCourseDetailActivity.class);
        intent.putExtra("productId", this.adapter.items.get(this.position).ProductsId);
        this.adapter.activity.startActivity(intent);
    }
}
