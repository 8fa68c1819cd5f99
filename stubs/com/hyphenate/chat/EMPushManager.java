// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.chat;

/** There is no push service here: offline messages simply wait in the in-process server. */
public class EMPushManager {
    public void enableOfflinePush() {
    }
}
