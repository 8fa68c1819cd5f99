/*
 * Starts a WeChat Pay request from a JSON string passed by JavaScript. doPay lazily creates the
 * WeChat API object, checks that WeChat is installed and new enough, reads seven fields from the
 * "detail" object and sends a PayReq. Failures before sending are answered through the callback
 * with negative codes; after a successful send the callback stays stored and is reachable through
 * getJSCallback.
 */
package com.briderel.gig.reactnative.wxpay;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayModule extends ReactContextBaseJavaModule {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final ReactApplicationContext reactContext;
    private IWXAPI api = null;

    /**
     * Overwritten by each doPay call, so only the most recent caller's callback is kept.
     */
    private Callback callback = null ;

    public WXPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "WXPayModule";
    }

    @ReactMethod
    public void doPay(String params,Callback callback) {
        this.callback = callback ;
        // Created once from the activity current at the first call and reused afterwards.
        if(api == null){api = WXAPIFactory.createWXAPI(getCurrentActivity(), APP_ID);}
        if(api == null) {
            // Reports -1001 when the API object cannot be created.
            callback.invoke(-1001);
        }
        else {
            //判断微信是否安装
            if (!api.isWXAppInstalled()) {
                // Reports -1002 when WeChat is not installed.
                callback.invoke(-1002);
            }
            //判断微信版本是否支持
            else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                // Installed versions below the pay support level are rejected with -1003.
                callback.invoke(-1003);
            }else {
                String app_id = null ;
                String nonce_str = null ;
                String partner_id = null ;
                String package_value = null ;
                String prepay_id = null ;
                String timestamp = null ;
                String sign = null ;
                // Malformed JSON is caught and leaves every field null, which ends in the -1004
                // answer below.
                try {
                    JSONObject paramsObject = new JSONObject(params) ;
                    if(paramsObject != null) {
                        JSONObject map = paramsObject.optJSONObject("detail");
                        // optString with a null fallback yields null for each missing key, so any
                        // absent field is caught by the check below.
                        if (map!= null) {app_id = map.optString("appid", null);partner_id = map.optString("partnerid", null);prepay_id = map.optString("prepayid", null);nonce_str = map.optString("noncestr", null);timestamp = map.optString("timestamp", null);package_value = map.optString("package",null);sign = map.optString("sign",null);}
                    }
                }
                catch (Exception e)    {e.printStackTrace();}
                // The signature is logged only as a mask, never in clear.
                Log.e("tbp", "app_id=" + app_id + ",\nnonce_str=" + nonce_str + ",\npartner_id=" + partner_id + ",\npackage=" + package_value + ",\nprepay_id=" + prepay_id + ",\ntimestamp=" + timestamp + ",\nsign=" + (sign == null ? null : "***"));
                // All seven fields are required; if even one is missing, no request is sent and
                // the callback receives -1004.
                if ((app_id == null) || (partner_id == null) || (prepay_id == null) || (nonce_str == null) || (timestamp == null) || (package_value == null) || (sign == null))
                    callback.invoke(-1004);
                else    {
                    PayReq payReq = new PayReq();
                    payReq.appId = app_id;
                    payReq.partnerId = partner_id;
                    payReq.prepayId = prepay_id;
                    payReq.nonceStr = nonce_str;
                    payReq.timeStamp = timestamp;
                    payReq.packageValue = package_value;
                    payReq.sign = sign;
                    // A send that fails answers -1005; otherwise the payment result arrives later,
                    // outside this method.
                    if (!api.sendReq(payReq)) callback.invoke(-1005);
                }
            }
        }
    }

    /**
     * Returns the callback of the latest doPay call, which was not invoked when the request was
     * sent successfully.
     */
    public Callback getJSCallback() {
        return this.callback ;
    }
}
