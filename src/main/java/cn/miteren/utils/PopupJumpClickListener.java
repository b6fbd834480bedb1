/*
 * Click handler for the whole-class price in the buy-course popup. It starts the product purchase
 * on the host activity, then closes the popup.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import cn.miteren.activity.LivingActivity;
import cn.miteren.activity.RecordPlayActivity;

final class PopupJumpClickListener implements View.OnClickListener {
    private final Activity activity;
    private final PopupWindow popupWindow;

    PopupJumpClickListener(Activity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {

        // Each host has its own method name: buyProducts on RecordPlayActivity, buyProduct on
        // LivingActivity. Any other activity only gets the dismiss.
        if (activity instanceof RecordPlayActivity){
            ((RecordPlayActivity) activity).buyProducts();
        }
        if (activity instanceof LivingActivity) {
            ((LivingActivity) activity).buyProduct();
        }
        popupWindow.dismiss();
    }
}
