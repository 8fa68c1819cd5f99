// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate;

/** Error codes handed to EMCallBack.onError and EMConnectionListener.onDisconnected. */
public class EMError {
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_ALREADY_EXIST = 203;
    public static final int USER_NOT_FOUND = 204;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int FILE_NOT_FOUND = 400;
}
