package cn.miteren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helper: starts the stand-in backend, points the app's HTTP at it, and waits for replies on the main looper. */
public final class Backend {
    private Backend() {
    }

    public static BackendServer start() {
        try {
            // Set only after the server is up, so the property holds its actual URL.
            BackendServer server = BackendServer.start(0);
            System.setProperty("api.base", server.url());
            // Requests an earlier test left under way would answer this test's screens: let them end first.
            long end = System.currentTimeMillis() + 10000;
            // After ten seconds it stops waiting without failing, and the test runs with whatever
            // is left.
            while (inFlight() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            return server;
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's HTTP calls queued or running (cn.miteren.utils.HttpRequest's shared client). */
    static int inFlight() {
        // Null before the app has built its client; nothing can be in flight then.
        if (cn.miteren.utils.HttpRequest.okHttpClient == null) {
            return 0;
        }
        com.squareup.okhttp.Dispatcher d = cn.miteren.utils.HttpRequest.okHttpClient.getDispatcher();
        return d.getRunningCallCount() + d.getQueuedCallCount();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle before checking so replies already posted count; the deadline is tested only
            // after a failed check, so a condition met on the last pass still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The sleep gives the server and HTTP threads time to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper (and the server's replies) for the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        // do-while: the looper runs at least once, even for zero or negative millis.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
