/*
 * Click handler for the buy-course popup's background view; it only dismisses the popup it was
 * given.
 */
package cn.miteren.utils;

import android.view.View;
import android.widget.PopupWindow;

final class PopupBackgroundClickListener implements View.OnClickListener {
    PopupBackgroundClickListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    private final PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
