/*
 * Gives the logged-in user a balance on the test server, opens the wallet and waits until it shows
 * both that balance and the matching top-up record.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The wallet shows the balance (account/accountInfo) and the account records (account/rechargeLog). */
@RunWith(RobolectricTestRunner.class)
public class MoneyPackageActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void walletShowsTheBalanceAndTheRecords() {
        // 1250 is in cents: the wallet must show ¥12.5 and the record +12.5元.
        backend.server().giveBalance("13800000000", 1250);
        Activity wallet = Host.launch(MoneyPackageActivity.class, null);
        final TextView balance = wallet.findViewById(R.id.tv_yue);
        final RecyclerView records = wallet.findViewById(R.id.rv_list);
        Host.waitFor("the balance and a record", 10000,
                () -> balance.getText().toString().equals("¥12.5") && Host.texts(records).contains("+12.5元"));
        assertTrue(Host.texts(records).contains("充值"));
    }
}
