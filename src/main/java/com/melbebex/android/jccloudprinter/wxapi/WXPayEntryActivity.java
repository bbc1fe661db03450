/*
 * Receives WeChat pay results and forwards them to the payment listener registered with
 * JCPaymentApi, then closes itself. onCreate and onNewIntent both hand the current intent to the
 * WeChat API object, which calls back onResp. onResp maps the response code to success, cancel or
 * failure on that listener. The api field is set in onCreate, which Android runs before any
 * onNewIntent.
 */
package com.melbebex.android.jccloudprinter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixlebex.payment.JCPaymentApi;
import com.ixlebex.payment.JCPaymentListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信的支付结果
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so that later getIntent calls return the newest pay result
		// rather than the one that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp, errCode = " + resp.errCode);

        JCPaymentListener paymentListener  = JCPaymentApi.INSTANCE.getJCPaymentListener();

        // A null errStr becomes an empty string, so the cancel and ERR_COMM failure callbacks
        // never receive null.
        String errorMessage = resp.errStr == null ? "" : resp.errStr;
        if (paymentListener != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    paymentListener.onPaySuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:

                    // 取消支付
                    paymentListener.onPayCancel(String.valueOf(resp.errCode),errorMessage);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    // 支付失败
                    paymentListener.onPayFail(String.valueOf(resp.errCode),errorMessage);
                    break;
                // Any other code is reported as a failure with a fixed message instead of errStr.
                default:
                    paymentListener.onPayFail(String.valueOf(resp.errCode),"支付失败");
                    break;
            }
        }
        
        // Runs whether or not a listener is set, so with no listener the result is only logged and
        // then dropped.
        finish();
    }

}
