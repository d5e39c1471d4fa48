/*
 * Drives the top-up screen reached from the wallet against the test server. topUpScreen waits for
 * the three amounts, the input row and the zero balance. orderDialog submits and waits for the
 * payment dialog, checking the amount in its title. The tests pick or type an amount and check
 * that failed WeChat and Alipay payments leave the balance unpaid and that a lone point is
 * refused. They also check that a typed amount reaches the account to the cent once gatewayPays
 * settles the order.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top-up amounts from account/payRule, the order (account/order/pay) and paying it (account/pay). */
@RunWith(RobolectricTestRunner.class)
public class MoneyAddActivityTest {

    /**
     * The logged-in phone; gatewayPays is also keyed by it.
     */
    private static final String PHONE = "13800000000";

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", PHONE, "测试用户");
    }

    private static Activity topUpScreen() {
        Activity wallet = Host.launch(MoneyPackageActivity.class, null);
        wallet.findViewById(R.id.btn_submit).performClick();
        final Activity add = Host.follow(wallet);
        final RecyclerView amounts = add.findViewById(R.id.rv_list);
        // All three conditions must hold together, because the amounts and the balance come from
        // separate requests and either may arrive first.
        Host.waitFor("the amounts and the balance", 10000, () -> Host.texts(amounts).size() == 3
                && add.findViewById(R.id.ll_edit_tag).getVisibility() == View.VISIBLE
                && Host.texts(add.findViewById(R.id.tv_yue)).contains("当前余额为0.0元"));
        return add;
    }

    private static Dialog orderDialog(Activity add, String title) {
        add.findViewById(R.id.btn_submit).performClick();
        // latestDialog is checked for null first, since it has no dialog to return until one has
        // been shown.
        Host.waitFor("the pay dialog", 10000, () -> Host.latestDialog() != null && Host.latestDialog().isShowing());
        Dialog pay = Host.latestDialog();
        assertEquals(title, ((TextView) pay.findViewById(R.id.tv_paytitle)).getText().toString());
        return pay;
    }

    @Test
    public void chosenAmountIsOrderedAndLeftUnpaid() {
        Activity add = topUpScreen();
        RecyclerView amounts = add.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("10元", "50元", "100元"), Host.texts(amounts));
        // Child 1 is the 50元 amount, which the dialog title then shows as 50.0元.
        amounts.getChildAt(1).findViewById(R.id.tv_name).performClick();
        Dialog pay = orderDialog(add, "请选择支付方式(金额:50.0元)");

        assertEquals("请检查你是否安装微信,或者你的微信版本过低,请升级版本",
                Host.clickForToast(pay.findViewById(R.id.check_weixin)));
        assertTrue(pay.isShowing());
        assertEquals("支付失败", Host.clickForToast(pay.findViewById(R.id.check_alipay)));
        assertFalse(pay.isShowing());
        // The server is asked directly: after the failed payment the balance is still 0.
        assertEquals("{\"amount\":0}", Host.post("account/accountInfo", "{\"id\":\"1\"}"));

        // The amounts reload with none chosen, so an empty submit orders nothing unseen.
        Host.waitFor("the amounts reloaded", 10000, () -> shadowOf(amounts.getChildAt(1).findViewById(R.id.tv_name)
                .getBackground()).getCreatedFromResId() == R.drawable.shape_money_select_no);
        assertEquals("请输入或者选择充值金额", Host.clickForToast(add.findViewById(R.id.btn_submit)));
    }

    @Test
    public void aLoneDecimalPointIsNoAmount() {
        Activity add = topUpScreen();
        // The point alone counts as no amount and gets the same toast as an empty field.
        Host.type(add, R.id.et_money_num, ".");
        assertEquals("请输入或者选择充值金额", Host.clickForToast(add.findViewById(R.id.btn_submit)));
    }

    @Test
    public void typedAmountIsOrderedToTheCent() {
        Activity add = topUpScreen();
        ((TextView) add.findViewById(R.id.et_money_num)).setText("1.13");
        Dialog pay = orderDialog(add, "请选择支付方式(金额:1.13元)");
        assertEquals("支付失败", Host.clickForToast(pay.findViewById(R.id.check_alipay)));
        // The order for this phone is paid on the server's side after the failure in the app, so
        // what is checked is the amount the order carried.
        backend.server().gatewayPays(PHONE);
        // 1.13 yuan arrives as 113, so the account holds cents and the typed decimal is kept
        // exactly.
        assertEquals("{\"amount\":113}", Host.post("account/accountInfo", "{\"id\":\"1\"}"));
    }
}
