// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    /**
     * No getErrorCode here, unlike Hyphenate.
     */
    public HyphenateException(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
