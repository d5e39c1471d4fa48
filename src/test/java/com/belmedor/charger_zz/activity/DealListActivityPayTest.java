/*
 * Before each test, customer 2's running charge is stopped on the server, which leaves one unpaid
 * order in the records screen; unpaidOrder, row and text are public so other tests can reach the
 * same state. One test funds the wallet on the server, pays through the pay dialog and its confirm
 * dialog, and checks the row, the order and the balance. The other tries WeChat and Alipay, which
 * fail here, and checks the order stays unpaid.
 */
package com.belmedor.charger_zz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An unpaid charge order is paid from the wallet; Alipay and WeChat leave it unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class DealListActivityPayTest {

    public static final String PHONE = "13900000000";
    /**
     * A complete JSON object, unlike the bare fragments in the other tests.
     */
    static final String CUSTOMER = "{\"customer\":{\"id\":\"2\",\"phone\":\"" + PHONE + "\"}}";

    @Rule
    public TestServer backend = new TestServer();

    private DealListActivity deals;

    /** Customer 2 stops the charge that the seed has running (at S01 charger 3) and opens the records. */
    public static DealListActivity unpaidOrder() {
        Host.prepareDevice();
        Host.logIn("2", PHONE, "张三");
        // The stop's reply is not checked; the wait for an unpaid row below is what proves the
        // order exists.
        Host.post("appointment/stop", "{\"customer\":{\"id\":\"2\",\"phone\":\"" + PHONE + "\"},\"branch\":{\"id\":\"3\"},\"charger\":{\"id\":\"100103\"}}");
        DealListActivity deals = Host.launch(DealListActivity.class, null);
        row(deals, "未支付");
        return deals;
    }

    /** The first row, once the list shows it in the given state. */
    public static View row(DealListActivity deals, final String state) {
        final ListView list = deals.findViewById(R.id.listView_nopay);
        // Each poll builds the first row afresh with no convert view, so its state text matches
        // the adapter's current data.
        Host.waitFor("a row " + state, 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && text(list.getAdapter().getView(0, null, list), R.id.tv_chargerstate).equals(state));
        return list.getAdapter().getView(0, null, list);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the list to load again. */
    private void reloaded(final ListAdapter before) {
        final ListView list = deals.findViewById(R.id.listView_nopay);
        // This only waits for a new adapter; row then checks what it holds.
        Host.waitFor("the reload", 10000, () -> list.getAdapter() != before);
    }

    @Before
    public void records() {
        deals = unpaidOrder();
    }

    private Dialog payDialog(int means) {
        ListView list = deals.findViewById(R.id.listView_nopay);
        // Clicking inside a row built outside the list still opens the pay dialog, which is then
        // the latest dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_charger).performClick();
        Dialog pay = Host.latestDialog();
        ((RadioButton) pay.findViewById(means)).setChecked(true);
        return pay;
    }

    private static String toastAfter(View button) {
        // Counting toasts first keeps an older toast with the same text from ending the wait
        // early.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        Host.waitFor("a toast", 10000, () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theWalletPaysTheOrder() {
        backend.server().giveBalance(PHONE, 10000);
        // The shown price has its first character, the currency sign, dropped.
        String price = text(row(deals, "未支付"), R.id.tv_chargermoney).substring(1);
        payDialog(R.id.check_yue).findViewById(R.id.bu_pay).performClick();
        AlertDialog confirm = (AlertDialog) Host.latestDialog();
        // In this dialog the confirm action sits on the negative button.
        assertEquals("确认", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        assertEquals("支付成功", toastAfter(confirm.getButton(DialogInterface.BUTTON_NEGATIVE)));
        // A paid row shows its time as yyyy-MM-dd HH:mm:ss in its title.
        assertTrue(text(row(deals, "已支付"), R.id.tv_titile).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // state false means the customer has no unpaid order left.
        assertTrue(Host.post("appointment/payById", CUSTOMER).contains("\"state\":false"));
        // The balance is kept in cents: with a price of 12.34, round(1233.9999…) gives 1234 and
        // 10000 leaves 8766; the rounding absorbs the float error.
        int left = 10000 - (int) Math.round(Double.parseDouble(price) * 100);
        assertTrue(Host.post("account/accountInfo", "{\"id\":\"2\",\"phone\":\"" + PHONE + "\"}").contains("\"amount\":" + left));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        Dialog pay = payDialog(R.id.check_weixin);
        // With WeChat chosen, the app shows this toast and keeps the dialog open.
        assertEquals("请检查你是否安装微信,或者你的微信版本过低,请升级版本", toastAfter(pay.findViewById(R.id.bu_pay)));
        assertTrue(pay.isShowing());

        ((RadioButton) pay.findViewById(R.id.check_alipay)).setChecked(true);
        // The adapter is taken before the Alipay attempt so reloaded can see the list refresh
        // after the failure.
        ListAdapter before = ((ListView) deals.findViewById(R.id.listView_nopay)).getAdapter();
        assertEquals("支付失败", toastAfter(pay.findViewById(R.id.bu_pay)));
        assertFalse(pay.isShowing());
        reloaded(before);
        row(deals, "未支付");
        // The server still holds the order unpaid.
        assertTrue(Host.post("appointment/payById", CUSTOMER).contains("\"state\":true"));
    }
}
