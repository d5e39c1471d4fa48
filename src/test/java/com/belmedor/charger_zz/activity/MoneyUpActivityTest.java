/*
 * Cashes out a funded wallet and checks that it happens only once. The first submit on
 * MoneyUpActivity succeeds and the second finds the balance gone. The wallet is built through an
 * ActivityController so it can be brought back to the front. It must then reload a zero balance
 * and a withdrawal record.
 */
package com.belmedor.charger_zz.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The wallet's 提现 row pays the balance out (account/cashout); an empty wallet gets the server's message. */
@RunWith(RobolectricTestRunner.class)
public class MoneyUpActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void cashOutPaysTheBalanceOutOnce() {
        backend.server().giveBalance("13800000000", 1250);
        // The controller is kept so the wallet can be cycled through its lifecycle after the
        // cash-out.
        ActivityController<MoneyPackageActivity> controller = Robolectric.buildActivity(MoneyPackageActivity.class).setup();
        MoneyPackageActivity wallet = controller.get();
        wallet.findViewById(R.id.ll_money_up).performClick();
        MoneyUpActivity cashOut = (MoneyUpActivity) Host.follow(wallet);
        assertEquals("提现申请成功", Host.clickForToast(cashOut.findViewById(R.id.btn_submit)));
        // The second submit on the same screen gets the server's 余额为零, so the first withdrawal
        // took the whole 12.5.
        assertEquals("余额为零", Host.clickForToast(cashOut.findViewById(R.id.btn_submit)));

        // Bringing the wallet back must make it reload; the views read below belong to the same
        // instance, so they show the refreshed values.
        controller.pause().stop().restart().start().resume();
        final TextView balance = wallet.findViewById(R.id.tv_yue);
        final RecyclerView records = wallet.findViewById(R.id.rv_list);
        Host.waitFor("the balance and the record", 10000,
                () -> balance.getText().toString().equals("¥0.0") && Host.texts(records).contains("-12.5元"));
    }
}
