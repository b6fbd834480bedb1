/*
 * Item listener for the paper list that opens a paper only when the purchase and visitor rules
 * allow it.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.bean.TestPaper;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class ZhentiPurchaseItemClickListener implements AdapterView.OnItemClickListener {

    final ZhentiActivity activity;

    ZhentiPurchaseItemClickListener(ZhentiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DebugLog.log("购买：：" + activity.flag);
        // While flag is false, every tap shows the buy-first toast.
        if (activity.flag) {
            // IsVisitor is false when unset. Non-visitors can open any paper, while visitors open
            // only papers with unlock way 1, 2 or 3 and otherwise get showDeletePrompt.
            // currentPaper is set on every tap while flag is true.
            Boolean isVist = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
            activity.currentPaper = activity.papers.get(position);
            if (!isVist || activity.papers.get(position).UnlockWay == 3 || activity.papers.get(position)
                    .UnlockWay == 1 || activity.papers.get(position).UnlockWay == 2) {
                activity.openPaper(activity.papers.get(position));
            } else {
                activity.showDeletePrompt();
            }
        } else {
            activity.activityHelper.showToast("请先购买!");
        }
    }
}
