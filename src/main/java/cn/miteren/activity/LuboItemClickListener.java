/*
 * Opens RecordPlayActivity for the row this listener was built with, passing that row's ProductsId
 * under the "ProductsId" extra and starting it from the adapter's activity. The index is fixed at
 * construction, so the adapter's items list must still hold it when the click arrives.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.utils.AppUtils;

class LuboItemClickListener implements View.OnClickListener {
    final MyCourseAddLuboActivity.LuboAdapter adapter;
    final int position;

    LuboItemClickListener(MyCourseAddLuboActivity.LuboAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
        intent.putExtra("ProductsId", this.adapter.items.get(this.position).ProductsId);
        this.adapter.activity.startActivity(intent);
    }
}
