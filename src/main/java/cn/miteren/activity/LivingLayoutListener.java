package cn.miteren.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import cn.miteren.utils.AppUtils;

class LivingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LivingActivity activity;

    LivingLayoutListener(LivingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Filled with the window area not covered by the soft keyboard or system bars.
        Rect r = new Rect();
        activity.detailPagerView.getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.detailPagerView.getRootView().getHeight();
        // r is the visible area above soft keypad or device button.
        // if keypad is shown, the visible height is smaller than that before.
        int keypadHeight = screenHeight - (r.bottom - r.top);

        // A covered height above a third of the root view is treated as the keyboard being open.
        // For example, 700 of 1920 pixels counts as open, since the limit is 640.
        boolean keyboardHide = keypadHeight > screenHeight / 3;
        AppUtils.runOnUiThread(new KeyboardVisibilityTask(this, keyboardHide));
    }

}
