/*
 * Receives WeChat Pay results through the SDK callback and turns a successful payment into a
 * MessageEvent on the default EventBus. The intent is handed to the API in onCreate and again in
 * onNewIntent, and onResp acts only on pay-type responses. On success, the value held in
 * Constant.WEIXIN_PAY_REPOSEN picks which of four events is posted. A user cancel just closes the
 * screen, and any other error code goes through payRespone.
 */
package com.belmedor.charger_haerbin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belmedor.charger_haerbin.R;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.util.Constant;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity  implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.APP_ID));
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and the activity is left open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {//表示成功，其他的值参看其他状态码
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				// If the value matches none of the four constants, no event is posted and finish
				// is not called on this path.
				if (Constant.WEIXIN_PAY_REPOSEN
						.equals(Constant.WEIXIN_DEPOIST_PAY)) {// 充值金额返回
					postMessage(new MessageEvent(Constant.WEIXIN_DEPOIST_PAY));
				} else if (Constant.WEIXIN_PAY_REPOSEN
						.equals(Constant.WEIXIN_ORDER_PAY)) {// 充电金额返回
					postMessage(new MessageEvent(Constant.WEIXIN_ORDER_PAY));
				} else if (Constant.WEIXIN_PAY_REPOSEN
						.equals(Constant.WEIXIN_DEALLIST_PAY)) {// 交易明细返回
					postMessage(new MessageEvent(Constant.WEIXIN_DEALLIST_PAY));
				} else if (Constant.WEIXIN_PAY_REPOSEN
						.equals(Constant.WEIXIN_MONEY_PAY)) {// 金额明细返回
					postMessage(new MessageEvent(Constant.WEIXIN_MONEY_PAY));
				}
			}
			else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
				finish();
			}
			else {
				payRespone("支付失败");
			}
		}
	}
	
	/**
	 * Posts the event to subscribers of the default EventBus, then closes this activity.
	 */
	private void postMessage(MessageEvent event) {
		EventBus.getDefault().post(event);
		finish();
	}
	
	private void payRespone(String result) {
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		// On failure only the order-pay flow gets an event, the same one posted on success; every
		// branch closes the activity.
		if (Constant.WEIXIN_PAY_REPOSEN
		.equals(Constant.WEIXIN_ORDER_PAY)) {// 充电金额返回
			postMessage(new MessageEvent(Constant.WEIXIN_ORDER_PAY));
			finish();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
