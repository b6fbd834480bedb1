/*
 * Click handler for a history row's action button; whether the stored label is 继续 or another text,
 * a click calls the adapter's continueExercise for the stored row position.
 */
package cn.miteren.adapter;

import android.view.View;

class ContinueExerciseListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final String buttonText;
    final int position;

    ContinueExerciseListener(HistoryAdapter historyExeAdapter, String text, int position) {
        this.adapter = historyExeAdapter;
        this.buttonText = text;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (("继续").equals(this.buttonText)) {
            adapter.continueExercise(this.position);
        }else{
            adapter.continueExercise(this.position);
        }
    }
}
