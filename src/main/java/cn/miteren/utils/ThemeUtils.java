/*
 * Picks a day or a night activity theme from the boolean preference "theme", which defaults to
 * day, and caches the last value read in isNightTheme.
 */
package cn.miteren.utils;

import android.app.Activity;

import cn.miteren.cpazhuntiku.R;

/**
 * 切换背景颜色工具类
 */
public class ThemeUtils {

    public static boolean isNightTheme = false;

    /**
     * 为当前的Activity设置主题
     */
    public static void applyTheme(Activity activity) {
        // Activity.setTheme takes effect only if it is called before the activity's views are
        // created, so this call belongs before setContentView.
        isNightTheme = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "theme", false);
        if (isNightTheme) {
            activity.setTheme(R.style.MyThemeNight);
        } else {
            activity.setTheme(R.style.MyThemeDay);
        }
    }
    /**
     * 获取当前主题的资源id
     */
    public static int getThemeResId() {
        // The preference is read again rather than trusting isNightTheme, so a changed setting
        // shows on the next call.
        isNightTheme = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "theme", false);
        int theme;
        if (isNightTheme) {
            theme=R.style.MyThemeNight;
        } else {
            theme= R.style.MyThemeDay;
        }
        return theme;
    }

}
