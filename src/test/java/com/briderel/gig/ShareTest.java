/*
 * Checks GKShareModule: its six platform constants, the share intent it starts for an installed
 * app, and the ShareEvent sequence it emits. The share helper clears earlier events and flattens
 * each ShareEvent to action:message, so a successful share reads as start: followed by success:.
 */
package com.briderel.gig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.react.bridge.ReadableMap;
import com.briderel.gig.reactnative.share.GKShareModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ShareTest extends AppTestBase {
    /**
     * Registers bare package entries with Robolectric's package manager, so the module sees those
     * apps as installed.
     */
    private void install(String... packages) {
        ShadowPackageManager manager = shadowOf(app.getPackageManager());
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            manager.installPackage(info);
        }
    }

    private List<String> share(String platform, String title, String descr, String thumb, String url) {
        events.clear();
        callJS("GKShareModule", "share", platform, title, descr, thumb, url);
        List<String> actions = new ArrayList<>();
        for (Object event : events("ShareEvent")) {
            ReadableMap map = (ReadableMap) event;
            actions.add(map.getString("action") + ":" + map.getString("message"));
        }
        return actions;
    }

    @Test
    public void constantsNameTheSixPlatforms() {
        // TreeMap sorts the keys, so the string compares the same whatever order the module builds
        // them in.
        assertEquals("{QQ=QQ, QZONE=Qzone, SINA=Sina, WECHAT_FAVORITE=WechatFavorite, WECHAT_SESSION=WechatSession,"
                + " WECHAT_TIMELINE=WechatTimeLine}", new TreeMap<>(((GKShareModule) modules.get("GKShareModule")).getConstants()).toString());
    }

    @Test
    public void shareHandsTheFilteredPageToThePlatformsApp() {
        install("com.tencent.mm", "com.sina.weibo");
        // The title and description come back filtered, an empty url becomes the module's home
        // page link, and the thumb string null selects the app's own share_thumb drawable.
        assertEquals(List.of("start:", "success:"), share("WechatTimeLine", "领取红包福利", "抢红包", "null", ""));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("赢取", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("抢\nhttp://www.homepage.example", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.briderel.gig/" + R.drawable.share_thumb),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share("Sina", "t", "d", "http://host.example/t.png", "http://host.example/page");
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals("d\nhttp://host.example/page", sent.getStringExtra(Intent.EXTRA_TEXT));
        // An http thumb passes through unchanged as the stream.
        assertEquals(Uri.parse("http://host.example/t.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // A null platform falls back to the WeChat package.
        share(null, "t", "d", "", "u");
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void shareReportsMissingAppOtherErrorsAndCancel() {
        // Without the platform's package installed, the module reports NOT_INSTALL.
        assertEquals(List.of("start:", "error:NOT_INSTALL"), share("QQ", "t", "d", "", ""));
        install("com.tencent.mobileqq");
        // With checkActivities on, starting an intent that no activity handles throws, and the
        // module reports that as an error with its fixed message.
        shadowOf(app).checkActivities(true);
        assertEquals(List.of("start:", "error:分享失败"), share("Qzone", "t", "d", "", ""));
        // With no current activity, the share ends as cancel.
        reactContext.setCurrentActivity(null);
        assertEquals(List.of("start:", "cancel:"), share("QQ", "t", "d", "", ""));
    }
}
