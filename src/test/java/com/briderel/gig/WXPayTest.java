/*
 * Checks the codes WXPayModule.doPay resolves and its round trip through WeChat, with
 * Robolectric's package manager and activity shadows standing in for the WeChat app. installWeChat
 * makes the package manager report com.tencent.mm with a chosen open SDK version, a signature
 * taken from the OpenSDK's own class bytes, and a pay entry class. With nothing installed, doPay
 * resolves -1002. The full test follows the request out as a started activity. It then sends a
 * PayResp back with MMessageActV2 and creates WXPayEntryActivity from the resulting intent, which
 * must settle the same pending promise.
 */
package com.briderel.gig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.briderel.gig.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WXPayTest extends AppTestBase {
    private static final String DETAIL = "{\"detail\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
            + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\"%s}}";

    /** Only this test's own call makes WeChat look installed: its package, certificate and metadata. */
    private void installWeChat(int openSdkVersion) throws Exception {
        // The signature comes from a long lowercase hex run that starts with 3082 in the SDK's
        // WXApiImplComm class file. Reading the file as ISO-8859-1 maps each byte to one char, so
        // the regex can search the raw bytes.
        String sdk = new String(MMessageActV2.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes(),
                StandardCharsets.ISO_8859_1);
        Matcher certificate = Pattern.compile("3082[0-9a-f]{1000,}").matcher(sdk);
        certificate.find();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(certificate.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The version is checked against Build.PAY_SUPPORTED_SDK_INT. The entry class name becomes
        // the target of the pay request, seen below as com.tencent.mm/.Pay.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkVersion);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        // A second call with the same package name replaces the entry, which is how one test moves
        // from a WeChat that is too old to one that is new enough.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private Object pay(String params) {
        // value is read as soon as callJS returns, so this helper only suits calls that settle
        // before returning.
        return callJS("WXPayModule", "doPay", params).value;
    }

    @Test
    public void withoutWeChatPayAnswersNotInstalled() {
        // %s fills in only the sign field; every other pay field is always present in DETAIL.
        assertEquals(-1002, pay(String.format(DETAIL, ",\"sign\":\"s\"")));
    }

    @Test
    public void tooOldAWeChatOrBadParamsAreRefused() throws Exception {
        installWeChat(Build.PAY_SUPPORTED_SDK_INT - 1);
        assertEquals(-1003, pay(String.format(DETAIL, ",\"sign\":\"s\"")));
        installWeChat(Build.PAY_SUPPORTED_SDK_INT);
        // With a new enough WeChat, text that is not JSON and params without a sign both give
        // -1004, and an empty sign gives -1005.
        assertEquals(-1004, pay("not json"));
        assertEquals(-1004, pay(String.format(DETAIL, "")));
        assertEquals(-1005, pay(String.format(DETAIL, ",\"sign\":\"\"")));
    }

    @Test
    public void payGoesToWeChatAndItsResultReachesTheSameCallback() throws Exception {
        installWeChat(Build.PAY_SUPPORTED_SDK_INT);
        AppTestBase.JSPromise callback = callJS("WXPayModule", "doPay", String.format(DETAIL, ",\"sign\":\"s\""));
        // A valid request leaves the promise pending until a reply comes back through
        // WXPayEntryActivity.
        assertFalse(callback.settled);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The request goes to the entry class set in installWeChat and carries the prepayid pp
        // from DETAIL as _wxapi_payreq_prepayid.
        assertEquals("com.tencent.mm/.Pay", request.getComponent().flattenToShortString());
        assertEquals("pp", request.getStringExtra("_wxapi_payreq_prepayid"));

        PayResp resp = new PayResp();
        resp.errCode = -2;
        MMessageActV2.Args result = new MMessageActV2.Args();
        result.targetPkgName = app.getPackageName();
        result.targetClassName = WXPayEntryActivity.class.getName();
        result.content = "weixin://sendresp";
        result.bundle = new Bundle();
        resp.toBundle(result.bundle);
        result.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send starts an activity through app, so the test takes that intent from the shadow
        // application and creates WXPayEntryActivity with it. Creating the activity must carry
        // errCode -2 back to the same promise.
        MMessageActV2.send(app, result);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        assertEquals(-2, callback.value);
    }
}
