// Setting helper (not part of any SDK): the "api.base" setting shared by the app's OkHttp clients
// (through INTERCEPTOR), the app's Picasso and Universal Image Loader set-up (setUpPicasso,
// imageLoaderConfiguration) and the download stand-ins. When the system property api.base (or the
// environment variable API_BASE) is set, e.g. http://127.0.0.1:8080, every http(s) URL keeps its
// path and query but takes scheme, host and port from it; the original host goes in HEADER.
package cn.miteren.utils;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApiBase {
    public static final String HEADER = "X-Original-Host";

    private ApiBase() {
    }

    /** The configured base without a trailing slash, or null when unset. */
    public static String base() {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            base = System.getenv("API_BASE");
        }
        if (base == null || base.isEmpty()) {
            return null;
        }
        // Strips one trailing slash because the rest of each URL starts with '/', '?' or '#'.
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** Index just past "scheme://", or -1 if url is not http(s). */
    private static int hostStart(String url) {
        if (url == null) {
            return -1;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://")) {
            return 7;
        }
        return lower.startsWith("https://") ? 8 : -1;
    }

    /**
     * End of host[:port]: the first '/', '?' or '#' after start, or the end of the string. A URL
     * ending in "h:81?q=1" gives "h:81".
     */
    private static int hostEnd(String url, int start) {
        int end = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, start);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return end;
    }

    /** url with scheme, host and port taken from the setting; unchanged when unset or not http(s). */
    public static String rewrite(String url) {
        String base = base();
        int start = hostStart(url);
        if (base == null || start < 0) {
            return url;
        }
        // Everything from the path on is kept: a URL ending in /a?b=1 becomes base + "/a?b=1".
        return base + url.substring(hostEnd(url, start));
    }

    /** host[:port] of url when the setting applies to it, else null (no header to send). */
    public static String originalHost(String url) {
        int start = hostStart(url);
        // Uses the same test as rewrite, so HEADER is sent exactly when the URL was rewritten.
        if (base() == null || start < 0) {
            return null;
        }
        return url.substring(start, hostEnd(url, start));
    }

    /**
     * OkHttp interceptor that sends each request through the setting: its URL rewritten, with
     * HEADER set when it applies. Add it to every OkHttpClient the app makes.
     */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.urlString();
            String host = originalHost(url);
            if (host == null) {
                // The request is passed on unchanged when the setting is unset or the URL is not
                // http(s).
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().url(rewrite(url)).header(HEADER, host).build());
        }
    };

    /** Opens url through the setting, with HEADER set when it applies. */
    public static HttpURLConnection open(String url) throws IOException {
        // The rewritten URL is opened, but HEADER is taken from the URL as given.
        return withHost((HttpURLConnection) new URL(rewrite(url)).openConnection(), url);
    }

    /** conn with HEADER set to url's host when the setting applies to url. */
    private static HttpURLConnection withHost(HttpURLConnection conn, String url) {
        String host = originalHost(url);
        if (host != null) {
            conn.setRequestProperty(HEADER, host);
        }
        return conn;
    }

    /**
     * Read and written only inside the synchronized setUpPicasso.
     */
    private static boolean picassoSet;

    /**
     * Makes Picasso.with() return one Picasso whose downloader opens every URL through this
     * setting; calls after the first do nothing (Picasso.setSingletonInstance allows one).
     */
    public static synchronized void setUpPicasso(Context context) {
        // A second Picasso.setSingletonInstance call would throw, so later calls return here.
        if (picassoSet) {
            return;
        }
        Picasso.setSingletonInstance(new Picasso.Builder(context)
                .downloader(new UrlConnectionDownloader(context) {
                    @Override
                    protected HttpURLConnection openConnection(Uri uri) throws IOException {
                        String url = uri.toString();
                        // super opens the rewritten URI; the host for HEADER still comes from the
                        // URI Picasso asked for.
                        return withHost(super.openConnection(Uri.parse(rewrite(url))), url);
                    }
                }).build());
        picassoSet = true;
    }

    /** ImageLoaderConfiguration.createDefault(context) with a downloader going through this setting. */
    public static ImageLoaderConfiguration imageLoaderConfiguration(Context context) {
        return new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        // The connection goes to the rewritten URL; HEADER carries the host of
                        // url.
                        return withHost(super.createConnection(rewrite(url), extra), url);
                    }
                }).build();
    }
}
