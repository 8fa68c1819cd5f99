/*
 * Receives WeChat's pay result through the SDK's intent handling, both on first launch and when
 * the activity is reopened, and then finishes itself. The result's errCode reaches JavaScript
 * through the callback held by the pay module that the application's package made last. If there
 * is no module or no callback, the result is dropped.
 */
package com.briderel.gig.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briderel.gig.MainApplication;
import com.briderel.gig.reactnative.wxpay.WXPayModule;
import com.facebook.react.bridge.Callback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opened by WeChat with the pay result, which goes to the callback of the last doPay.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayModule.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reopened activity before the SDK reads the new
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored, but they still reach finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPayModule module = ((MainApplication) getApplication()).getReactPackage().getWXPayModule();
            // The module is null if the host never built the package's modules.
            Callback callback = module == null ? null : module.getJSCallback();
            if (callback != null) {
                callback.invoke(resp.errCode);
            }
        }
        // Runs for every response, so this screen never stays on top after WeChat returns.
        finish();
    }
}
