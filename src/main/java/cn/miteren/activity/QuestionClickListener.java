/*
 * Click listener bound to one row position of MyAnalysisActivity's adapter. It shows the loading
 * dialog and asks the adapter to load details for that row's QuestionID.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.cpazhuntiku.R;

class QuestionClickListener implements View.OnClickListener {

    private final MyAnalysisActivity.AnalysisAdapter adapter;
    private final int position;

    QuestionClickListener(MyAnalysisActivity.AnalysisAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.sessionHelper.showLoadingRes(R.string.msg_load_ing);
        // The position is fixed when the listener is built, so it must still index the adapter's
        // current rules list at click time.
        adapter.loadDetail(adapter.rules.get(position).QuestionID);
    }
}
