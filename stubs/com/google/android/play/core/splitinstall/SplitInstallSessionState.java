// Stand-in for Play Feature Delivery's install session state: status (2 downloading, 5 installed)
// and byte counts.
package com.google.android.play.core.splitinstall;

public final class SplitInstallSessionState {
    /**
     * In the library, these codes live in SplitInstallSessionStatus, not in this class.
     */
    public static final int DOWNLOADING = 2;
    public static final int INSTALLED = 5;

    private final int status;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    public SplitInstallSessionState(int status, long bytesDownloaded, long totalBytesToDownload) {
        this.status = status;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public int status() {
        return status;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
