/*
 * Logs when the Enter key (code 66) reaches the analysis edit field. Returning false leaves the
 * event unconsumed, so the field still handles it.
 */
package cn.miteren.adapter;

import android.view.KeyEvent;
import android.view.View;

import cn.miteren.utils.DebugLog;

class ConfirmKeyListener implements View.OnKeyListener {
    final TextAnalysisAdapter adapter;

    ConfirmKeyListener(TextAnalysisAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent) {

        if (keyCode == 66) {
            DebugLog.log("确认修改");
        }

        return false;
    }
}
