/*
 * Handles a click on one row of the analysis list. It shows a loading message through the
 * activity's session helper, then asks the adapter to load the detail for that row's QuestionID,
 * looked up by the index fixed when the listener was built.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.bean.GetUserAnalysisPageRules;
import cn.miteren.cpazhuntiku.R;

class AnalysisItemClickListener implements View.OnClickListener {
    final MyAnalysisActivity.AnalysisAdapter adapter;
    final int position;

    AnalysisItemClickListener(MyAnalysisActivity.AnalysisAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.sessionHelper.showLoadingRes(R.string.msg_load_ing);
        this.adapter.loadDetail(this.adapter.rules.get(this.position).QuestionID);
    }
}
