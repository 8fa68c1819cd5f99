// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.chat;

/** This stand-in has no groups, so there is nothing to load. */
public class EMGroupManager {
    public void loadAllGroups() {
    }
}
