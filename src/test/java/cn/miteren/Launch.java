/*
 * Drives the app under Robolectric, with native graphics, from one activity to the screen it
 * settles on, and captures that screen. It starts the backend through Backend.start and builds an
 * intent from the activity and extras system properties. It then runs the main looper for run.ms
 * and opens whatever activity the current one started, repeating for at most eight hops. The last
 * screen's decor view is drawn into a bitmap and written as a PNG to the shot path. printTexts
 * then walks the view tree and prints every non-empty text that is visible.
 */
package cn.miteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; run with -Dtest=Launch): starts the stand-in backend, opens an
 * activity the way the system would (default: the launcher), follows the screens it starts, runs
 * the main looper, then writes the screen it lands on as a PNG and prints its visible texts.
 * -Dactivity=class -Dextras=key=value,key2=value2 -Drun.ms=4000 -Dshot=target/screen.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Backend.start();
        // A phone's external storage is mounted; Robolectric's host leaves it unmounted unless told.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = new Intent();
        // The first argument is the application package; the class name is resolved later in open
        // through Class.forName, so it must name an Activity subclass on the test classpath.
        intent.setClassName("cn.miteren.cpazhuntiku", System.getProperty("activity", "cn.miteren.activity.SplahActivity"));
        String extras = System.getProperty("extras", "");
        // Each comma-separated pair is split at its first '='. A pair with no '=', or one starting
        // with '=' (i <= 0), is skipped, so the empty default adds nothing. For example, "id=7,x"
        // puts only id="7". Every extra is put as a String.
        for (String pair : extras.split(",")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                intent.putExtra(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        long runMs = Long.getLong("run.ms", 4000);
        Activity activity = open(intent);
        // Each hop runs the looper in 100 ms steps, with 20 ms sleeps so backend replies can
        // arrive, until run.ms of wall time has passed (about 4 s by default). The screen opened
        // on the eighth hop is captured without a further run.
        for (int hop = 0; hop < 8; hop++) {
            long end = System.currentTimeMillis() + runMs;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be turned into a class here, so the walk stops
            // on the current screen.
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started " + next.getComponent().getClassName());
            activity = open(next);
        }
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap size positive when the decor view measured zero, for
        // example before any layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File(System.getProperty("shot", "target/screen.png")).getAbsoluteFile();
        // Creates missing parent directories, so that a relative default such as target/screen.png
        // can be opened for writing.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getName() + " -> " + shot);
        printTexts(root);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void printTexts(View v) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so texts of
        // children under a hidden group are not printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
