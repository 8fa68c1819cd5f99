// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
