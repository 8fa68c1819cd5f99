// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.chat;

/** A body with a file; the in-process server serves the file from where the sender keeps it. */
public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus { DOWNLOADING, SUCCESSED, FAILED, PENDING }

    private final String localUrl;
    private String remoteUrl;
    private EMDownloadStatus downloadStatus = EMDownloadStatus.PENDING;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    /** Uploads the file: false when it is not there. */
    boolean upload() {
        if (localUrl == null || !new java.io.File(localUrl).isFile()) {
            return false;
        }
        // Here the remote URL is the local path, while in Hyphenate it addresses the server's
        // copy.
        remoteUrl = localUrl;
        downloadStatus = EMDownloadStatus.SUCCESSED;
        return true;
    }
}
