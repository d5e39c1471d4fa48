/*
 * Pays an unpaid order through the test server as WeChat's gateway would. It then hands
 * WXPayEntryActivity a success result and checks the toast, that the activity finishes, and that
 * the records list reloads to show the order as paid. fromWeChat builds the result intent by hand,
 * with the extras and checksum that the SDK's receiving side reads.
 */
package com.belmedor.charger_haerbin.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.activity.DealListActivity;
import com.belmedor.charger_zz.activity.DealListActivityPayTest;
import com.belmedor.charger_zz.newinterface.bean.PayListResp;
import com.belmedor.charger_zz.util.Constant;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat's pay result reaches WXPayEntryActivity, which tells the records screen to reload. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Starts the test server for each test and stops it afterwards.
     */
    @Rule
    public TestServer backend = new TestServer();

    @After
    public void initialFlow() {
        // The pay-flow flag is a shared static value. Resetting it to the deposit value after each
        // test keeps a change made here from leaking into later tests.
        Constant.WEIXIN_PAY_REPOSEN = Constant.WEIXIN_DEPOIST_PAY;
    }

    /** The intent with which WeChat hands a pay result back to the app. */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content carries the app id from resources.
        String content = "weixin://sendresp?appid=" + Host.app().getString(R.string.APP_ID);
        return new Intent(Host.app(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
    }

    @Test
    public void aPaidResultReloadsTheRecords() {
        DealListActivity deals = DealListActivityPayTest.unpaidOrder();
        ListView list = deals.findViewById(R.id.listView_nopay);
        // The first row of the unpaid list is the order that the rest of the test follows.
        String orderId = ((PayListResp) list.getAdapter().getItem(0)).id;
        // The app hands the order to WeChat (makePay type 4) and WeChat's gateway pays it.
        Host.post("appointment/makePay?id=" + orderId + "&type=4", "");
        // The flag is switched to the deal-list flow before the result arrives, and the @After
        // method undoes it.
        Constant.WEIXIN_PAY_REPOSEN = Constant.WEIXIN_DEALLIST_PAY;
        // The server must have recorded a gateway payment for the test phone before the pay result
        // is sent.
        assertTrue(backend.server().gatewayPays(DealListActivityPayTest.PHONE) != null);

        WXPayEntryActivity entry = Host.launch(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // Waits until the reloaded list shows the paid status.
        DealListActivityPayTest.row(deals, "已支付");
        // After the reload, the same order is still first.
        assertEquals(orderId, ((PayListResp) list.getAdapter().getItem(0)).id);

        // A cancel result only changes the toast here. The list is not checked again.
        Host.launch(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }
}
