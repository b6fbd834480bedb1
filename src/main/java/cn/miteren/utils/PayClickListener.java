/*
 * Click handler for the unit-price button of the buy-course popup. When single purchase is
 * allowed, it calls buyClassHour on a RecordPlayActivity or LivingActivity host; otherwise it
 * shows a toast. The popup is dismissed either way.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import cn.miteren.activity.LivingActivity;
import cn.miteren.activity.RecordPlayActivity;

final class PayClickListener implements View.OnClickListener {
    PayClickListener(boolean ifSingleClick, CustomToast toast, Activity activity, String courseId, PopupWindow popupWindow) {
        this.ifSingleClick = ifSingleClick;
        this.toast = toast;
        this.activity = activity;
        this.courseId = courseId;
        this.popupWindow = popupWindow;
    }

    private final boolean ifSingleClick;
    private final CustomToast toast;
    private final Activity activity;
    private final String courseId;
    private final PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        // Any other activity type gets no purchase call, only the dismiss below.
        if (!ifSingleClick) {
            toast.showText("该课时暂时不支持单买");
        } else {

            if (activity instanceof RecordPlayActivity){
                ((RecordPlayActivity) activity).buyClassHour(courseId);
            }
            if (activity instanceof LivingActivity) {
                ((LivingActivity) activity).buyClassHour(courseId);
            }

        }
        popupWindow.dismiss();
    }
}
