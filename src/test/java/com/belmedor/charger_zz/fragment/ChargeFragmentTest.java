/*
 * Exercises the charge tab of the main screen against the test backend. It covers scanning or
 * typing a charger code, and the refusals for a missing deposit, for unknown, busy or offline
 * chargers and for unpaid orders. It also covers the hand-off to the charge details once charging
 * starts. Each test starts logged in as user 1 on the charge tab (radio1). The helpers share the
 * main field: scan clears earlier starts with forget, runs the CaptureActivity the tab asks for
 * and feeds its result back, and nextToast waits for a toast newer than a count taken before the
 * click.
 */
package com.belmedor.charger_zz.fragment;

import android.app.Activity;
import android.widget.EditText;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.activity.ChargeDetailsActivity;
import com.belmedor.charger_zz.activity.DealListActivity;
import com.belmedor.charger_zz.activity.DepositActivity;
import com.belmedor.charger_zz.activity.MainActivity;
import com.belmedor.charger_zz.util.DecryptData;
import com.belmedor.charger_zz.util.SpUtils;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charge tab checks the customer, opens the scanner and starts charging with the typed code. */
@RunWith(RobolectricTestRunner.class)
public class ChargeFragmentTest {

    /**
     * Shared by the login, the deposit body and the status query, so all three describe the same
     * customer.
     */
    private static final String PHONE = "13800000000";

    @Rule
    public TestServer backend = new TestServer();

    private MainActivity main;

    @Before
    public void chargeTab() {
        Host.prepareDevice();
        Host.logIn("1", PHONE, "测试用户");
        main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.radio1).performClick();
    }

    /** The customer pays the deposit: another client opens the payment and the gateway pays it. */
    private void depositPaid() {
        // The deposit request is encrypted with the secret and IV stored on the device, the same
        // envelope the app sends; it reads them through main, so it can only run after setup has
        // launched it.
        Host.post("customer/addDeposit", DecryptData.createEncryptData(
                "{\"customer\":{\"id\":\"1\",\"phone\":\"" + PHONE + "\"},\"deposit\":{\"type\":\"0\",\"status\":\"0\",\"amount\":200}}",
                SpUtils.getDataSecret(main), SpUtils.getDataSecretIv(main)));
        // The test server then marks the deposit for this phone as paid, as if the payment gateway
        // had answered.
        backend.server().gatewayPays(PHONE);
    }

    /** Clicks the button, types the code into the scanner that opens and returns its result to the main screen. */
    private IntentForResult scan(int button, String code) {
        forget();
        main.findViewById(button).performClick();
        // A one-element array because the lambda can only read an effectively final reference; it
        // keeps the start request the condition found.
        final IntentForResult[] started = new IntentForResult[1];
        Host.waitFor("the scanner", 10000, () -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        // The request must be for CaptureActivity; its intent is then reused both to launch the
        // scanner and to match the result to the request.
        assertEquals(CaptureActivity.class.getName(), started[0].intent.getComponent().getClassName());
        CaptureActivity capture = Host.launch(CaptureActivity.class, started[0].intent);
        ((EditText) capture.findViewById(CaptureActivity.CODE_ID)).setText(code);
        capture.findViewById(CaptureActivity.CONFIRM_ID).performClick();
        // Delivers the scanner's result code and intent to main as the answer to its original
        // request, which is how the tab receives the code.
        shadowOf(main).receiveResult(started[0].intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Clears anything started so far, so that checks after scan see only starts made later.
        forget();
        return started[0];
    }

    /** Forgets the activities started so far (Robolectric keeps starts and starts for a result apart). */
    private void forget() {
        // Loops until both queues come back empty in the same pass, so a stale request cannot
        // satisfy the next scan's wait.
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivityForResult() != null) {
        }
    }

    /**
     * shown is the toast count read before the action; waiting for a larger count keeps an earlier
     * toast with the same text from passing the check.
     */
    private String nextToast(int shown) {
        Host.waitFor("a toast", 10000, () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theTypedCodeStartsChargingAndOpensTheDetails() {
        depositPaid();
        IntentForResult typed = scan(R.id.ll_input, "10010201");
        // The scanner opened by ll_input carries mode 1 and request code 23, while the btn_qr
        // scans in the other test carry mode 0.
        assertEquals(1, typed.intent.getIntExtra("mode", -1));
        assertEquals(23, typed.requestCode);

        // The toast is checked only after the details start is seen.
        Host.waitFor("the details", 10000, () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("命令下发成功，定时获取真实的启动状态", ShadowToast.getTextOfLatestToast());
        Activity details = Host.follow(main);
        assertTrue(details instanceof ChargeDetailsActivity);
        // The typed code must lead to branch 2 and charger 100102 in the details extras, and the
        // server's status for that pair must then contain the charging state text.
        assertEquals("2", details.getIntent().getStringExtra("branchNo"));
        assertEquals("100102", details.getIntent().getStringExtra("chargerNo"));
        assertTrue(Host.post("appointment/status", "{\"obj\":{\"chargerNo\":\"100102\",\"branchNo\":\"2\"}}").contains("正在充电"));
        // The customer's status must hold the details' snNo, which ties the running charge to this
        // customer.
        assertTrue(Host.post("appointment/customerStatus", "{\"customer\":{\"id\":\"1\",\"phone\":\"" + PHONE + "\"}}")
                .contains(details.getIntent().getStringExtra("snNo")));

        forget();
        // With a charge running, btn_qr must open ChargeDetailsActivity again instead of the
        // scanner.
        main.findViewById(R.id.btn_qr).performClick();
        Host.waitFor("the running charge", 10000, () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ChargeDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsShowTheirMessage() {
        // No deposit is paid yet, so the first btn_qr tap must be refused with a toast and a start
        // of DepositActivity.
        int shown = ShadowToast.shownToastCount();
        main.findViewById(R.id.btn_qr).performClick();
        assertEquals("您没有支付押金,暂时不能扫码充电", nextToast(shown));
        assertEquals(DepositActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        depositPaid();
        // Each pair is a code and the toast it must produce; the code also serves as the assertion
        // message, so a failure names the code.
        String[][] refused = {{"20000001", "未找到该充电桩"}, {"10010301", "该充电桩正在充电"}, {"10010501", "该充电桩离线"}};
        for (String[] r : refused) {
            shown = ShadowToast.shownToastCount();
            assertEquals(0, scan(R.id.btn_qr, r[0]).intent.getIntExtra("mode", -1));
            assertEquals(r[0], r[1], nextToast(shown));
        }

        // The stop request for customer 2 is what leaves the unpaid order that the later toast
        // reports after logging in as customer 2.
        Host.post("appointment/stop", "{\"customer\":{\"id\":\"2\",\"phone\":\"13900000000\"},\"branch\":{\"id\":\"3\"},\"charger\":{\"id\":\"100103\"}}");
        Host.logIn("2", "13900000000", "张三");
        shown = ShadowToast.shownToastCount();
        // Clears the starts left from the earlier checks, so the next start read must be
        // DealListActivity.
        forget();
        main.findViewById(R.id.btn_qr).performClick();
        assertEquals("你有未支付的订单信息,请先支付后再使用", nextToast(shown));
        assertEquals(DealListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
