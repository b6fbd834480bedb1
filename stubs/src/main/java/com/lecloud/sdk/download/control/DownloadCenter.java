// Stand-in for the LeCloud player SDK's DownloadCenter (not the real SDK): a small download manager.
// downloadVideo(.., uu, vu) lists a download of the video and fetches its file over HTTP, one at a
// time on a background thread, into the save path (default: the app's external files dir "video")
// as <vu>.mp4. With no LeCloud service here, the file is asked for at VIDEO_URL with uu and vu,
// through the api.base setting (cn.miteren.utils.ApiBase), so the stand-in server answers it.
// Observers hear init, wait, start, progress, stop, success, failure and cancel on the main thread.
// Stop keeps the partial file; resume and retry go on from it with a Range request. The list lives
// in memory.
package com.lecloud.sdk.download.control;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.miteren.utils.ApiBase;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadCenter {
    public static final String VIDEO_URL = "http://video.lecloud.example/video/download";
    private static final long PROGRESS_INTERVAL_NS = 300_000_000L;

    private static DownloadCenter instance;

    private final Context context;
    private final List<LeDownloadInfo> downloads = new ArrayList<>();
    private final List<LeDownloadObserver> observers = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String savePath;

    private DownloadCenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadCenter getInstances(Context context) {
        if (instance == null) {
            instance = new DownloadCenter(context);
        }
        return instance;
    }

    private interface Event {
        void send(LeDownloadObserver observer);
    }

    private void notifyObservers(final Event event) {
        mainHandler.post(() -> {
            for (LeDownloadObserver observer : observers) {
                event.send(observer);
            }
        });
    }

    public void registerDownloadObserver(LeDownloadObserver observer) {
        observers.add(observer);
    }

    public void unregisterDownloadObserver(LeDownloadObserver observer) {
        observers.remove(observer);
    }

    public void setDownloadSavePath(String path) {
        savePath = path;
    }

    private File saveDir() {
        if (savePath != null) {
            return new File(savePath);
        }
        File dir = context.getExternalFilesDir("video");
        return dir != null ? dir : new File(context.getFilesDir(), "video");
    }

    /** A copy of the list; the downloads keep their states in it. */
    public List<LeDownloadInfo> getDownloadInfoList() {
        synchronized (downloads) {
            return new ArrayList<>(downloads);
        }
    }

    /**
     * Lists and starts the download of video uu/vu into a new file, unless it is listed already and
     * not done; a done one is listed anew.
     */
    public void downloadVideo(String tag, String uu, String vu) {
        final LeDownloadInfo info = new LeDownloadInfo(uu, vu);
        synchronized (downloads) {
            for (LeDownloadInfo listed : downloads) {
                if (listed.getVu().equals(vu)) {
                    if (listed.getDownloadState() != LeDownloadInfo.STATE_SUCCESS) {
                        return;
                    }
                    downloads.remove(listed);
                    break;
                }
            }
            info.setFileName(vu + ".mp4");
            info.setFileSavePath(new File(saveDir(), info.getFileName()).getPath());
            downloads.add(info);
        }
        new File(info.getFileSavePath()).delete();
        notifyObservers(o -> o.onDownloadInit(info, "init"));
        enqueue(info);
    }

    private void enqueue(final LeDownloadInfo info) {
        info.setDownloadState(LeDownloadInfo.STATE_WAIT);
        notifyObservers(o -> o.onDownloadWait(info));
        worker.execute(() -> download(info));
    }

    public void stopDownload(final LeDownloadInfo info) {
        synchronized (info) {
            int state = info.getDownloadState();
            if (state != LeDownloadInfo.STATE_WAIT && state != LeDownloadInfo.STATE_RUNNING) {
                return;
            }
            info.setDownloadState(LeDownloadInfo.STATE_STOP);
        }
        notifyObservers(o -> o.onDownloadStop(info));
    }

    public void resumeDownload(LeDownloadInfo info) {
        if (info.getDownloadState() == LeDownloadInfo.STATE_STOP) {
            enqueue(info);
        }
    }

    public void retryDownload(LeDownloadInfo info) {
        int state = info.getDownloadState();
        if (state == LeDownloadInfo.STATE_STOP || state == LeDownloadInfo.STATE_FAILED) {
            enqueue(info);
        }
    }

    /** Takes the download off the list, stopping it; deleteFile also removes its file. */
    public void cancelDownload(final LeDownloadInfo info, boolean deleteFile) {
        synchronized (downloads) {
            downloads.remove(info);
        }
        synchronized (info) {
            if (info.getDownloadState() != LeDownloadInfo.STATE_SUCCESS) {
                info.setDownloadState(LeDownloadInfo.STATE_STOP);
            }
        }
        if (deleteFile) {
            new File(info.getFileSavePath()).delete();
        }
        notifyObservers(o -> o.onDownloadCancel(info));
    }

    private boolean running(LeDownloadInfo info) {
        return info.getDownloadState() == LeDownloadInfo.STATE_RUNNING;
    }

    /** Runs on the worker thread. */
    private void download(final LeDownloadInfo info) {
        synchronized (info) {
            if (info.getDownloadState() != LeDownloadInfo.STATE_WAIT) {
                return;
            }
            info.setDownloadState(LeDownloadInfo.STATE_RUNNING);
        }
        notifyObservers(o -> o.onDownloadStart(info));
        File file = new File(info.getFileSavePath());
        try {
            String url = VIDEO_URL + "?uu=" + Uri.encode(info.getUu()) + "&vu=" + Uri.encode(info.getVu());
            HttpURLConnection conn = ApiBase.open(url);
            long done = file.exists() ? file.length() : 0;
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = conn.getContentLength();
            info.setFileLength(length >= 0 ? done + length : 0);
            info.setProgress(done);
            if (!running(info)) {
                conn.disconnect();
                return;
            }
            file.getParentFile().mkdirs();
            long lastReport = System.nanoTime() - PROGRESS_INTERVAL_NS;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buf = new byte[16 * 1024];
                for (int n; running(info) && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    info.setProgress(done);
                    long now = System.nanoTime();
                    if (now - lastReport >= PROGRESS_INTERVAL_NS) {
                        lastReport = now;
                        notifyObservers(o -> o.onDownloadProgress(info));
                    }
                }
            }
            synchronized (info) {
                if (!running(info)) {
                    return;
                }
                info.setFileLength(done);
                info.setDownloadState(LeDownloadInfo.STATE_SUCCESS);
            }
            notifyObservers(o -> o.onDownloadSuccess(info));
        } catch (final Exception e) {
            synchronized (info) {
                if (!running(info)) {
                    return;
                }
                info.setDownloadState(LeDownloadInfo.STATE_FAILED);
            }
            notifyObservers(o -> o.onDownloadFailed(info, e.toString()));
        }
    }
}
