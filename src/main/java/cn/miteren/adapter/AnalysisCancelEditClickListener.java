/*
 * When clicked, hides the layout passed as eL and shows the one passed as cL, returning an
 * analysis row to its read-only view.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.LinearLayout;

class AnalysisCancelEditClickListener implements View.OnClickListener {
    private final TextAnalysisAdapter adapter;
    private final LinearLayout contentLayout;
    private final LinearLayout editLayout;

    AnalysisCancelEditClickListener(TextAnalysisAdapter adapter, LinearLayout eL, LinearLayout cL) {
        this.adapter = adapter;
        this.editLayout = eL;
        this.contentLayout = cL;
    }

    @Override
    public void onClick(View view) {
        // Only visibility and the enabled flag change here; the typed text and the adapter's lists
        // stay as they were.
        editLayout.setVisibility(View.GONE);
        editLayout.setEnabled(false);
        contentLayout.setVisibility(View.VISIBLE);
    }
}
