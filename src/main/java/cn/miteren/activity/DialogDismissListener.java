/*
 * Dialog button handler for Activity_buy_list that only dismisses the dialog and takes no other
 * action on the cart.
 */
package cn.miteren.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final Activity_buy_list owner;

    DialogDismissListener(Activity_buy_list owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
