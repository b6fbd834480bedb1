package cn.miteren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helper: starts the stand-in backend, points the app's HTTP at it, and waits for replies on the main looper. */
public final class Backend {
    private Backend() {
    }

    public static BackendServer start() {
        try {
            BackendServer server = BackendServer.start(0);
            System.setProperty("api.base", server.url());
            // Requests an earlier test left under way would answer this test's screens: let them end first.
            settle();
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (without running the main looper) until no HTTP call is under way; at most ten seconds. */
    static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (inFlight() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's HTTP calls queued or running (cn.miteren.utils.HttpRequest's shared client). */
    static int inFlight() {
        if (cn.miteren.utils.HttpRequest.okHttpClient == null) {
            return 0;
        }
        com.squareup.okhttp.Dispatcher d = cn.miteren.utils.HttpRequest.okHttpClient.getDispatcher();
        return d.getRunningCallCount() + d.getQueuedCallCount();
    }

    /** From now on, the URLs the app's HTTP calls name, as the app wrote them (before api.base applies). */
    public static List<String> sent() {
        new cn.miteren.utils.HttpRequest(null, null, "", 0);
        // No call may be part way through the interceptors while one is put in front of them.
        settle();
        List<String> urls = new CopyOnWriteArrayList<>();
        cn.miteren.utils.HttpRequest.okHttpClient.interceptors().add(0, chain -> {
            urls.add(chain.request().urlString());
            return chain.proceed(chain.request());
        });
        return urls;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper (and the server's replies) for the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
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
