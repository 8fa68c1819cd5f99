// Stand-in for the Umeng share SDK (no registry serves it): shares through the platform's app with
// an Android share intent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares one web page to one platform. Without an activity on screen the share is cancelled; a
 * platform whose app is missing fails with code 2008.
 */
public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        if (activity == null) {
            listener.onCancel(platform);
            return;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(platform, new Exception("2008 " + platform + ": " + platform.appPackage + " is not installed"));
            return;
        }
        try {
            activity.startActivity(web.toIntent().setPackage(platform.appPackage));
            listener.onResult(platform);
        } catch (RuntimeException e) {
            listener.onError(platform, e);
        }
    }
}
