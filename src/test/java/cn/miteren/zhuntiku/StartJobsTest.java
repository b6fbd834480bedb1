package cn.miteren.zhuntiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.GuideActivity;
import cn.miteren.activity.JudgeActivity;
import cn.miteren.activity.SplahActivity;
import cn.miteren.cpazhuntiku.R;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";

    @Before
    public void server() {
        Backend.start();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger drag (then the frames that settle the scroll) from right to left across the view. */
    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x = v.getWidth() * 0.9f, dx = v.getWidth() * 0.08f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * dx, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 10 * dx, y, 0));
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            v.computeScroll();
        }
    }

    /** Robolectric turns the edge effect off; a device stretches it when a drag passes the end. */
    @Implements(EdgeEffect.class)
    public static class DeviceEdgeEffect {
        @Implementation
        protected int getCurrentEdgeEffectBehavior() {
            return 1; // EdgeEffect.TYPE_STRETCH
        }
    }

    @Test
    @Config(shadows = DeviceEdgeEffect.class)
    public void firstRunSwipesThroughTheGuideIntoTheMainScreen() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().clear().commit();
        Activity splash = App.open(SplahActivity.class);
        idle(1100);
        JudgeActivity judge = App.follow(splash);
        idle(100);
        GuideActivity guide = App.follow(judge);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        for (int i = 0; i < 4; i++) {
            swipeLeft(pager);
        }
        assertEquals(4, pager.getCurrentItem());
        assertFalse(guide.isFinishing());
        swipeLeft(pager);
        assertEquals(MainActivity.class.getName(), App.started(guide).getComponent().getClassName());
        assertFalse(ctx.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertEquals(CPA, App.pref("examId", ""));
    }

    @Test
    public void laterRunsGoStraightToTheMainScreen() {
        Activity main = App.launchToMain(CPA);
        assertEquals(MainActivity.class, main.getClass());
    }
}
