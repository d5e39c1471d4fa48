/*
 * Builds one paid and one unpaid charge order for customer 2 straight on the server, then opens
 * the records from the main screen and checks the default tab lists only the unpaid one and the
 * all tab both, unpaid first. Some replies and request bodies are encrypted with the secret and IV
 * the app keeps in its preferences, so the test uses the app's DecryptData helpers with those same
 * values.
 */
package com.belmedor.charger_zz.activity;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.util.DecryptData;
import com.belmedor.charger_zz.util.SpUtils;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The my page's 交易记录 lists the charge orders, unpaid first, and its tabs switch all/unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DealListActivityTest {

    private static final String CUSTOMER = "\"customer\":{\"id\":\"2\",\"phone\":\"13900000000\"}";

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        Host.logIn("2", "13900000000", "张三");
    }

    @Test
    public void listsUnpaidFirstAndTheTabsSwitchBetweenAllAndUnpaid() {
        // Customer 2's running charge at S01 charger 3 ends and is paid from the wallet, then a
        // charge at charger 2 ends unpaid: one paid order, one unpaid.
        stop("3", "100103");
        // payById must run after the first stop and before the second charge, so the id it yields
        // is that first order.
        String seal = new JsonParser().parse(Host.post("appointment/payById", "{" + CUSTOMER + "}"))
                .getAsJsonObject().get("message").getAsString();
        // The message decrypts to the unpaid order as JSON, whose id is then paid.
        String paid = new JsonParser().parse(DecryptData.getDecryptData(seal, SpUtils.getDataSecret(Host.app()),
                SpUtils.getDataSecretIv(Host.app()))).getAsJsonObject().get("id").getAsString();
        backend.server().giveBalance("13900000000", 100000);
        // The wallet payment takes the order id in the path and an empty body; its reply is not
        // checked, and the all tab later shows the order paid.
        Host.post("account/orderpay/wallet/" + paid, "");
        // This starts the second charge, which the stop below ends at branch 2 charger 100102.
        Host.post("appointment/sweepCharge", DecryptData.createEncryptData("{" + CUSTOMER + ",\"id\":\"10010201\"}",
                SpUtils.getDataSecret(Host.app()), SpUtils.getDataSecretIv(Host.app())));
        stop("2", "100102");

        MainActivity main = Host.launch(MainActivity.class, null);
        // The records are reached through the main screen, as a user would, so this navigation is
        // checked too.
        main.findViewById(R.id.radio2).performClick();
        main.findViewById(R.id.item3).performClick();
        DealListActivity deals = (DealListActivity) Host.follow(main);
        final ListView list = deals.findViewById(R.id.listView_nopay);
        Host.waitFor("the records", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("[未支付]", states(list).toString());
        TextView station = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chargername);
        assertEquals("哈尔滨站充电站", station.getText().toString());

        deals.findViewById(R.id.tv_total).performClick();
        // The tabs are asserted at once, with no wait, so switching must update the list from data
        // already loaded.
        assertEquals("[未支付, 已支付]", states(list).toString());
        deals.findViewById(R.id.tv_notpay).performClick();
        assertEquals("[未支付]", states(list).toString());
    }

    private static void stop(String branch, String charger) {
        Host.post("appointment/stop", "{" + CUSTOMER + ",\"branch\":{\"id\":\"" + branch
                + "\"},\"charger\":{\"id\":\"" + charger + "\"}}");
    }

    /**
     * Rows are built with no convert view, so every order is read, including any off screen.
     */
    private static List<String> states(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_chargerstate)).getText().toString());
        }
        return out;
    }
}
