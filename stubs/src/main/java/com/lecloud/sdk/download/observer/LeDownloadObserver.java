// Stand-in for the LeCloud player SDK's LeDownloadObserver (not the real SDK): download events, called
// on the main thread.
package com.lecloud.sdk.download.observer;

import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.util.List;

public interface LeDownloadObserver {
    void onDownloadInit(LeDownloadInfo info, String msg);

    void onDownloadWait(LeDownloadInfo info);

    void onDownloadStart(LeDownloadInfo info);

    void onDownloadProgress(LeDownloadInfo info);

    void onDownloadStop(LeDownloadInfo info);

    void onDownloadSuccess(LeDownloadInfo info);

    void onDownloadFailed(LeDownloadInfo info, String error);

    void onDownloadCancel(LeDownloadInfo info);

    void onGetVideoInfoRate(LeDownloadInfo info, List<String> rates);
}
