/*
 * Opens past exam questions for a tapped row of the section's question-history list.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.bean.SelfSectionBean;
import cn.miteren.interf.OnRecyclerViewItemClickListener;

class SectionHistoryClickListener implements OnRecyclerViewItemClickListener {
    final SelfExamSectionDetailActivity activity;

    SectionHistoryClickListener(SelfExamSectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data) {
        // data is the row index into sectionData.QuestionHistory; that entry's Year and the
        // current sectionId go to loadRealExam.
        int index = (Integer) data;

        SelfSectionBean.Data.QuestionHistory history = activity.sectionData.QuestionHistory.get(index);
        activity.loadRealExam(activity.sectionId, history.Year);
    }
}
