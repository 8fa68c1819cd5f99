/*
 * Shares a web link with a title, description and thumbnail through the Umeng share SDK to one of
 * six platforms chosen by a string key. The same keys are exported to JavaScript as constants, and
 * share maps them to SHARE_MEDIA values. Progress is not returned directly: the listener reports
 * start, success, error and cancel as "ShareEvent" events, each carrying an "action" and a
 * "message", through sendEvent.
 */
package com.briderel.gig.reactnative.share;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.briderel.gig.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class GKShareModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;


    /**
     * These keys are exported by getConstants and matched in share; a key added here must be
     * handled in both places.
     */
    private final static String WECHAT_SESSION = "WechatSession";
    private final static String WECHAT_TIMELINE = "WechatTimeLine";
    private final static String WECHAT_FAVORITE = "WechatFavorite";
    private final static String SINA = "Sina";
    private final static String QQ = "QQ";
    private final static String QZONE = "Qzone";

    public GKShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "GKShareModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("WECHAT_SESSION", WECHAT_SESSION);
        constants.put("WECHAT_TIMELINE", WECHAT_TIMELINE);
        constants.put("WECHAT_FAVORITE", WECHAT_FAVORITE);
        constants.put("SINA", SINA);
        constants.put("QQ", QQ);
        constants.put("QZONE", QZONE);

        return constants;
    }

    @ReactMethod
    public void share(final String platform, String title,String descr,String thumImage,String webpageUrl) {
        // Each callback builds a fresh map, and every event carries a message field, empty except
        // on error.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                WritableMap params = Arguments.createMap();
                params.putString("action", "start");
                params.putString("message", "");
                sendEvent(reactContext, "ShareEvent", params);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                WritableMap params = Arguments.createMap();
                params.putString("action", "success");
                params.putString("message", "");
                sendEvent(reactContext, "ShareEvent", params);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                WritableMap params = Arguments.createMap();
                params.putString("action", "error");
                String errMsg = "分享失败";
                // A null throwable or message keeps the default text; only a message containing
                // "2008" is turned into "NOT_INSTALL".
                if (throwable != null && throwable.getMessage() != null) {
                    if (throwable.getMessage().contains("2008")) {
                        errMsg = "NOT_INSTALL";
                    }
                }
                params.putString("message", errMsg);
                sendEvent(reactContext, "ShareEvent", params);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                WritableMap params = Arguments.createMap();
                params.putString("action", "cancel");
                params.putString("message", "");
                sendEvent(reactContext, "ShareEvent", params);
            }
        };

        // The same rewrite applies to title and descr: two fixed phrases are removed and a third
        // is swapped for another; replaceAll treats them as regexes, but they contain no special
        // characters, so they match literally.
        if (!TextUtils.isEmpty(title)) {
            title = title.replaceAll("红包", "");
            title = title.replaceAll("福利", "");
            title = title.replaceAll("领取", "赢取");
        }
        if (!TextUtils.isEmpty(descr)) {
            descr = descr.replaceAll("红包", "");
            descr = descr.replaceAll("福利", "");
            descr = descr.replaceAll("领取", "赢取");
        }


        UMImage thumb;
        // A thumbnail that is empty or the text "null" in any letter case falls back to the
        // bundled share_thumb drawable.
        if (!TextUtils.isEmpty(thumImage)&&!("null").equals(thumImage.toLowerCase())){
            thumb = new UMImage(this.getReactApplicationContext(), thumImage);
        }else  {
            thumb = new UMImage(this.getReactApplicationContext(), R.drawable.share_thumb);
        }

        // An empty link is replaced by a fixed default page so UMWeb always has a URL.
        if(TextUtils.isEmpty(webpageUrl)){
            webpageUrl="http://www.homepage.example";
        }

        // Any unrecognised or null platform key falls back to a WeChat session share instead of
        // failing.
        SHARE_MEDIA share_media ;
        if (WECHAT_SESSION.equals(platform)) {
            share_media= SHARE_MEDIA.WEIXIN;
        } else if (WECHAT_TIMELINE.equals(platform)) {
            share_media= SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (WECHAT_FAVORITE.equals(platform)) {
            share_media= SHARE_MEDIA.WEIXIN_FAVORITE;
        } else if (SINA.equals(platform)) {
            share_media= SHARE_MEDIA.SINA;
        } else if (QQ.equals(platform)) {
            share_media= SHARE_MEDIA.QQ;
        } else if (QZONE.equals(platform)) {
            share_media= SHARE_MEDIA.QZONE;
        }else{
            share_media= SHARE_MEDIA.WEIXIN;
        }

        UMWeb web = new UMWeb(webpageUrl);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(descr);//描述

        // Starts the share from the current foreground activity; the outcome arrives only through
        // the listener above.
        new ShareAction(this.getCurrentActivity())
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Emits through RCTNativeAppEventEmitter, so JavaScript must subscribe to the event name on
     * that emitter.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(eventName, params);
    }
}
