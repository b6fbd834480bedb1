/*
 * Item-click listener installed on HtmlImageTagHandler's zoomed image; it closes that handler's
 * shared popup.
 */
package cn.miteren.utils;

import android.view.View;

import cn.miteren.interf.OnRecyclerViewItemClickListener;

class DismissOnItemClickListener implements OnRecyclerViewItemClickListener {
    DismissOnItemClickListener(HtmlImageTagHandler htmlImageTagHandler) {
        this.htmlImageTagHandler = htmlImageTagHandler;
    }

    private final HtmlImageTagHandler htmlImageTagHandler;

    @Override
    public void onItemClick(View view, Object data) {
        // Checking both null and isShowing makes a click while the popup is closed do nothing.
        if (htmlImageTagHandler.popupWindow != null && htmlImageTagHandler.popupWindow.isShowing()) {
            htmlImageTagHandler.popupWindow.dismiss();
        }
    }
}
