/*
 * Resizes buyWebView from the content height reported through the JavaScript bridge. Content
 * taller than 160 is capped to the screen width and a height of 160 dp; anything else is full
 * width and wraps its content.
 */
package cn.miteren.activity;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.miteren.utils.AppUtils;

class ZhentiWebViewHeightRunnable implements Runnable
{
    final String heightText;
    final ZhentiActivity.JsBridge jsBridge;

    ZhentiWebViewHeightRunnable(ZhentiActivity.JsBridge jsBridge, String heightText)
    {
        this.jsBridge = jsBridge;
        this.heightText = heightText;
    }

    @Override
    public void run()
    {
        // heightText comes from scrollHeight+'' and so is a decimal string; a non-numeric value
        // would throw NumberFormatException out of run.
        int height = Integer.parseInt(heightText);
        WindowManager windowManager1 = (WindowManager) jsBridge.activity.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager1.getDefaultDisplay();
        int windowWidth = display.getWidth();

        // The raw reported height is compared with 160, while the cap is converted with dpToPx.
        // For example, 300 is capped at 160 dp and 120 wraps its content.
        if (height > 160)
        {
            jsBridge.activity.buyWebView.setLayoutParams(
                    new LinearLayout.LayoutParams(windowWidth,
                            AppUtils.dpToPx(160.0)));
        } else
        {
            jsBridge.activity.buyWebView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
