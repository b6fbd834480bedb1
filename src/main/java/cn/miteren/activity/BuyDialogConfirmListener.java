/*
 * Confirm-button handler for an Activity_buy_list dialog. It closes the dialog, then asks the
 * activity's handler to delete one item (message 5) when position is 1, or to clear the cart
 * (message 3) otherwise.
 */
package cn.miteren.activity;

import android.content.DialogInterface;

class BuyDialogConfirmListener implements DialogInterface.OnClickListener {
    final Activity_buy_list owner;
    final int position;

    BuyDialogConfirmListener(Activity_buy_list owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (position == 1)
            owner.handler.sendEmptyMessage(5);
        else
            owner.handler.sendEmptyMessage(3);
    }
}
