package cn.miteren.zhuntiku;

import android.content.DialogInterface;

/**
 * Negative button of the update dialog: a forced update closes the app, otherwise the dialog
 * only closes.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final boolean forceUpdate;

    ExitDialogListener(MainActivity activity, boolean forceUpdate) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without forceUpdate, declining only closes the dialog and the installed version stays in
        // use.
        dialog.dismiss();
        if (forceUpdate) {
            // MainActivity.onDestroy exits the whole application.
            activity.finish();
        }
    }
}
