/*
 * Returns the tapped question's overall index to the calling activity under "position" with result
 * code 1, then finishes that activity.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

class PositionResultListener implements View.OnClickListener {

    final AnswerSheetAdapter holder;
    final int position;

    PositionResultListener(AnswerSheetAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnswerSheetAdapter sheetAdapter = this.holder;
        // The adapter's position field serves as the accumulator, so it is cleared first.
        this.holder.position = 0;
        // Section sizes are added only when dataList is null; otherwise the result is the tapped
        // position alone. For example, sections of 5 and 8 questions with holder 2 and a tap at 3
        // give 5 + 8 + 3 = 16.
        if (sheetAdapter.dataList == null) {
            // Offset by the question counts of the preceding sections
            for (int i = 0; i < this.holder.holder; ++i) {
                AnswerSheetAdapter target = this.holder;
                int current = target.position;
                target.position = current + this.holder.paperInfo.Data.PaperRuleQuestions.get(i).Questions.size();
            }
        }

        sheetAdapter = this.holder;
        sheetAdapter.position +=  position;

        Intent intent = new Intent();
        intent.putExtra("position", this.holder.position);
        this.holder.activity.setResult(1, intent);
        this.holder.activity.finish();
    }
}
