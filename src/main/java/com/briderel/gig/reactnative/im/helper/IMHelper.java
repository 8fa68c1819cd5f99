/*
 * Sets up the chat SDK once per app process and wires its global callbacks into this module. init
 * is synchronized and guarded by a flag. It stores the context, then uses getAppName to check that
 * it runs in the process named after the package. It then starts the SDK with the given or default
 * options, enables offline push, and registers the connection and message listeners. getContext
 * returns whatever context the last init call stored.
 */
package com.briderel.gig.reactnative.im.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.briderel.gig.reactnative.im.listener.HXConnectListener;
import com.briderel.gig.reactnative.im.listener.HXMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.Iterator;
import java.util.List;

public class IMHelper {
    private static final String TAG = IMHelper.class.getSimpleName();
    private static IMHelper instance = null;

    /**
     * Set on each init call that runs before the flag is raised, even when that call then stops
     * because it is not in the main process.
     */
    private Context appContext = null;

    /**
     * Becomes true only after a full init in the main process, so a call that returns early leaves
     * it false and a later call tries again.
     */
    private boolean isSDKInit = false;

    private IMHelper() {}

    public static synchronized IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }

        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * 初始化SDK
     */
    public synchronized void init(Context context, EMOptions options) {
        if (!isSDKInit) {
            // Must be stored before getAppName runs, because that method reads it to reach the
            // system services.
            appContext = context;

            int pid = android.os.Process.myPid();
            String processAppName = getAppName(pid);
            Log.d(TAG, "process app name : " + processAppName);

            // 只在主进程中初始化SDK
            if (processAppName == null || !processAppName.equalsIgnoreCase(appContext.getPackageName())) {
                Log.e(TAG, "enter the service process!");
                return;
            }

            // 第一步，初始化环信SDK
            if (options == null) {
                EMClient.getInstance().init(context, initChatOptions());
            } else {
                EMClient.getInstance().init(context, options);
            }

            //debug mode
            EMClient.getInstance().setDebugMode(false);

            // 开启离线推送
            try {
                EMClient.getInstance().pushManager().enableOfflinePush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // 第二步，设置全局监听
            // Register a connection listener to monitor the server connect status
            EMClient.getInstance().addConnectionListener(new HXConnectListener());

            // Register a message listener to receive messages
            EMClient.getInstance().chatManager().addMessageListener(new HXMessageListener());

            isSDKInit = true;
        }

    }

    // 配置参数
    protected EMOptions initChatOptions() {
        Log.d(TAG, "initData HuanXin Options");

        EMOptions options = new EMOptions();

        //是否自动接受好友邀请
        options.setAcceptInvitationAlways(true);
        // 是否需要已读回执
        options.setRequireAck(true);
        // 是否需要送达回执
        options.setRequireDeliveryAck(false);
        // 是否自动登录
        options.setAutoLogin(true);
        // 设置是否按照DNS配置sdk服务器地址
        options.enableDNSConfig(true);
        // 是否使用HTTPS端口进行REST调用
        options.setUseHttps(true);
        //集成小米推送
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        return options;
    }

    /**
     * Finds the name of the running process with the given pid. getApplicationInfo only succeeds
     * for a name that is an installed package, so a secondary process whose name carries a suffix
     * throws. The catch skips that process and the method returns null.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
        PackageManager pm = appContext.getPackageManager();

        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = it.next();

            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                // 查询失败时继续查找下一个进程
            }
        }

        return processName;
    }
}
