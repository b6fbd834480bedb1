/*
 * Click listener for the unlock dialog's close area. It only dismisses the dialog and sends
 * nothing to the handler, so nothing is unlocked.
 */
package cn.miteren.utils;

import android.view.View;

class UnlockDialogCloseListener implements android.view.View.OnClickListener {

    final UnlockDialog dialog;

    UnlockDialogCloseListener(UnlockDialog unlockDialog) {
       dialog = unlockDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissSafely();
    }
}
