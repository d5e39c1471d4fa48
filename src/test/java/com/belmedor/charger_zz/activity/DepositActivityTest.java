/*
 * Customer 1 starts with no deposit; the test opens the pay dialog twice to see WeChat and Alipay
 * fail, then has the server's gateway pay the deposit. A further press of the deposit button shows
 * it paid with the refund link, and the refund's confirm dialog brings it back to zero on screen
 * and on the server.
 */
package com.belmedor.charger_zz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The deposit is shown (checkDeposit), its order made (addDeposit) and left unpaid by
 * WeChat/Alipay here; once the gateway has paid it, it is shown and refunded (refund chain).
 */
@RunWith(RobolectricTestRunner.class)
public class DepositActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", PHONE, "测试用户");
    }

    private static Dialog payDialog(DepositActivity screen) {
        // The last dialog is remembered so the wait accepts only a newly shown one; on the second
        // call the first dialog would otherwise match.
        final Dialog before = Host.latestDialog();
        screen.findViewById(R.id.bu_deposit).performClick();
        Host.waitFor("the pay dialog", 10000, () -> Host.latestDialog() != before && Host.latestDialog().isShowing());
        Dialog pay = Host.latestDialog();
        // The title shows the deposit amount, 200.0, as the dialog is built.
        assertEquals("请选择支付方式(押金:200.0元)", ((TextView) pay.findViewById(R.id.tv_paytitle)).getText().toString());
        return pay;
    }

    @Test
    public void depositPaidAtTheGatewayIsShownAndRefunded() {
        final DepositActivity screen = Host.launch(DepositActivity.class, null);
        final TextView deposit = screen.findViewById(R.id.tv_deposit);
        final View refund = screen.findViewById(R.id.tv_depositrefund);
        assertEquals("请检查你是否安装微信,或者你的微信版本过低,请升级版本",
                Host.clickForToast(payDialog(screen).findViewById(R.id.check_weixin)));
        assertEquals("支付失败", Host.clickForToast(payDialog(screen).findViewById(R.id.check_alipay)));
        // Both failed attempts leave no deposit.
        assertEquals("¥0.00", deposit.getText().toString());

        // The server's gateway marks customer 1's deposit order paid; a null result fails the
        // test.
        assertNotNull(backend.server().gatewayPays(PHONE));
        // Pressing the button again reloads the deposit state, which now shows the refund link
        // instead of a pay dialog.
        screen.findViewById(R.id.bu_deposit).performClick();
        Host.waitFor("the paid deposit", 10000, () -> refund.getVisibility() == View.VISIBLE);
        assertEquals("¥200.0", deposit.getText().toString());

        refund.performClick();
        AlertDialog confirm = (AlertDialog) Host.latestDialog();
        // Here the refund confirmation is the positive button, unlike the wallet confirm in the
        // pay test.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait looks at the latest toast's text, so it ends only on the refund message.
        Host.waitFor("the refund", 10000, () -> "退还押金成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥0.00", deposit.getText().toString());
        assertTrue(screen.findViewById(R.id.bu_deposit).getVisibility() == View.VISIBLE);
        // state false means the server no longer holds a deposit.
        assertTrue(Host.post("customer/checkDeposit", "{\"customer\":{\"id\":\"1\"}}").contains("\"state\":false"));
    }
}
