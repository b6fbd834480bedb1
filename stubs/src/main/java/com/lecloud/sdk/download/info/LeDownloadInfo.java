// Stand-in for the LeCloud player SDK's LeDownloadInfo (not the real SDK): one download of a video
// (uu, vu), its file, bytes done of the file length, and its state: 0 waiting, 1 downloading,
// 2 stopped, 3 done, 4 failed. DownloadCenter updates it.
package com.lecloud.sdk.download.info;

public class LeDownloadInfo {
    public static final int STATE_WAIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;

    private final String uu;
    private final String vu;
    private String fileName;
    private String fileSavePath;
    private volatile long progress;
    private volatile long fileLength;
    private volatile int downloadState;

    public LeDownloadInfo(String uu, String vu) {
        this.uu = uu;
        this.vu = vu;
    }

    public String getUu() {
        return uu;
    }

    public String getVu() {
        return vu;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
