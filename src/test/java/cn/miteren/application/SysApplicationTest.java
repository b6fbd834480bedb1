/*
 * Checks that SysApplication exposes itself as the app context, counts an activity when one is
 * created and started, and re-applies its theme from the "theme" preference when onCreate runs
 * again.
 */
package cn.miteren.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.activity.White;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SysApplicationTest {

    private static int themeColor(SysApplication app) {
        TypedValue tv = new TypedValue();
        // With resolveRefs true, a reference attribute resolves to the final color value in data.
        app.getTheme().resolveAttribute(R.attr.colorTheme, tv, true);
        return tv.data;
    }

    @Test
    public void bootsWithThemeFromPreferenceAndTracksActivities() {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, SysApplication.getAppContext());
        // The count is compared with its starting value rather than with a fixed number.
        int before = app.activityCount;
        Robolectric.buildActivity(White.class).create().start();
        assertEquals(before + 1, app.activityCount);

        int day = themeColor(app);
        PreferenceUtils.putPreference(app, "theme", true);
        // Calling onCreate again re-reads the preference, so the theme color must differ from the
        // default one.
        app.onCreate();
        assertNotEquals(day, themeColor(app));
    }
}
