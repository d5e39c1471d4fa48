/*
 * Receives callbacks from the WeChat Open SDK. The API object built in onCreate is handed each
 * incoming intent, in onCreate and again in onNewIntent, and dispatches it back to onReq or onResp
 * here. onResp shows a short toast chosen by the response's error code and then closes the
 * activity, so the screen lasts only as long as one response.
 */
package com.belmedor.charger_haerbin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belmedor.charger_haerbin.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Built from the APP_ID string resource and kept in a field so onNewIntent can reuse it;
        // handleIntent then calls onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.APP_ID));
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq baseReq) {
        System.out.println("onReq");
    }

    @Override
    public void onResp(final BaseResp baseResp) {

        // ERR_UNSUPPORT, ERR_COMM and any unlisted code all show the same message, and every case
        // reaches the finish call below.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "认证错误", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
                break;

            default:
                Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
                break;
        }
        finish();
    }
}
