package cn.miteren;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.miteren.utils.PreferenceUtils;

/** Test helper: opens screens the way the system would and follows the screens they start. */
public final class App {
    /**
     * Only static helpers; never instantiated.
     */
    private App() {
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and visible, so the returned screen is laid out and
        // clickable.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the next screen the activity started, or null. */
    public static Intent started(Activity from) {
        // Each call consumes the intent it returns; the next call gives the one after it, or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the next screen the activity started, with the intent it sent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = started(from);
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), next);
        try {
            // The class is read from the intent's component, so the started intent must name one
            // explicitly.
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return open(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher to the main screen, as a user who has seen the guide and chosen the exam. */
    public static Activity launchToMain(String examId) {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes at once, before the splash reads the flag; false marks the guide as
        // already seen.
        ctx.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        PreferenceUtils.putPreference(ctx, "examId", examId);
        Activity splash = open(cn.miteren.activity.SplahActivity.class);
        // Advances the looper clock 1100 ms so the splash's delayed work runs before follow()
        // requires a started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Activity judge = follow(splash);
        // A shorter advance lets the second screen hand on to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return follow(judge);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void setPref(String key, Object value) {
        PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), key, value);
    }

    public static Object pref(String key, Object def) {
        return PreferenceUtils.getPreference(RuntimeEnvironment.getApplication(), key, def);
    }
}
