package cn.miteren.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Builds layout params for the video players.
 */
public class LayoutParamsHelper {

    /**
     * Full screen width, with the height following the ratio ratioW:ratioH (16:9 gives a width of
     * 1080 px a height of 607 px).
     */
    public static RelativeLayout.LayoutParams createScaledLayoutParams(Activity activity, int ratioW, int ratioH) {
        int width = AppUtils.getScreenWidth(activity);
        // Integer division drops the fraction: 1080 * 9 / 16 = 607.5 gives 607. ratioW must not be
        // 0.
        int height = width * ratioH / ratioW;
        return new RelativeLayout.LayoutParams(width, height);
    }
}
