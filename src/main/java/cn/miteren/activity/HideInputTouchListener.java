/*
 * On each finger-down, asks LivingActivity whether the touch falls outside the focused edit field;
 * if it does, the soft keyboard is hidden and focus moves to chatRootLayout.
 */
package cn.miteren.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class HideInputTouchListener implements View.OnTouchListener{

    final LivingActivity activity;

    HideInputTouchListener(LivingActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获得当前得到焦点的View
                View v2 = activity.getCurrentFocus();
                DebugLog.log("ACTION_DOWN isShouldHideInput:"
                        + activity.isTouchOutsideEditText(v2, event));
                if (activity.isTouchOutsideEditText(v2, event)) {
                    AppUtils.hideKeyboard(activity, activity.chatRootLayout);
                    activity.chatRootLayout.requestFocus();
                }
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
