/*
 * Click handler for the buy-course popup's cancel button; it only dismisses the popup it was
 * given.
 */
package cn.miteren.utils;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCancelClickListener implements View.OnClickListener {
    PopupCancelClickListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    private final PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
