/*
 * Opens the editor for one analysis row: it shows the layout passed as cL, hides the one passed as
 * eL, fills the EditText with the row's current content and brings up the soft keyboard.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

class AnalysisEditClickListener implements View.OnClickListener {
    private final TextAnalysisAdapter adapter;
    private final LinearLayout contentLayout;
    private final LinearLayout editLayout;
    private final EditText editText;
    private final int position;

    AnalysisEditClickListener(TextAnalysisAdapter adapter, LinearLayout cL, LinearLayout eL, EditText t, int p) {
        this.adapter = adapter;
        this.contentLayout = cL;
        this.editLayout = eL;
        this.editText = t;
        this.position = p;
    }

    @Override
    public void onClick(View view) {
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setEnabled(true);
        editLayout.setVisibility(View.GONE);
        editText.setText("" + adapter.items.get(position).content);
        // Focus is requested before toggling, so keyboard input goes to this EditText;
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
