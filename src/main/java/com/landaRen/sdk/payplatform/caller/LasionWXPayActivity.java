package com.landaren.sdk.payplatform.caller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landaren.sdk.payplatform.LasionConfig;
import com.landaren.sdk.payplatform.cashier.repository.ThirdSDKRepository;
import com.landaren.sdk.payplatform.h5log.H5LogTrack;
import com.landaren.sdk.payplatform.utils.LasionLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Entry point for WeChat SDK callbacks. Each incoming intent goes to the SDK, the result is
 * reported to H5LogTrack, and the first response closes the activity.
 */
public class LasionWXPayActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onNewIntent reuses this api, so it must be created here before any intent is handled.
        api = WXAPIFactory.createWXAPI(this, LasionConfig.INSTANCE.getWeChatAppId());
        boolean handleIntent = api.handleIntent(getIntent(), this);

        HashMap<String, Object> map = new HashMap<>();
        map.put("pay_platform_stage", "wechat_app_pay_wechat_activity_on_create");

        // A failure while reading the extras is only logged; the stage report below is still sent.
        try {
            map.put("handleIntent", handleIntent);
            if (getIntent().getExtras() != null) {
                map.put("intent", getIntent().getExtras().toString());
            } else {
                map.put("intent", "extra is null");
            }
        } catch (Exception e) {
            LasionLog.INSTANCE.w("wechat activity onCreate error:" + e.getMessage());
        }

        H5LogTrack.INSTANCE.reportH5Log(map);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent() calls below log the new extras rather
        // than those of the first launch.
        setIntent(intent);
        boolean handleIntent = api.handleIntent(intent, this);

        HashMap<String, Object> map = new HashMap<>();
        map.put("pay_platform_stage", "wechat_app_pay_wechat_activity_on_new_intent");
        try {
            map.put("handleIntent", handleIntent);
            if (getIntent().getExtras() != null) {
                map.put("intent", getIntent().getExtras().toString());
            } else {
                map.put("intent", "extra is null");
            }
        } catch (Exception e) {
            LasionLog.INSTANCE.w("wechat activity onNewIntent error:" + e.getMessage());
        }

        H5LogTrack.INSTANCE.reportH5Log(map);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Forwards the payment result first, then closes without a transition animation.
        ThirdSDKRepository.INSTANCE.wxCallBack(baseResp);
        overridePendingTransition(0, 0);
        finish();
    }
}
