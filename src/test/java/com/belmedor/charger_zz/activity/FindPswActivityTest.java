/*
 * Walks the forgotten-password flow end to end. It goes from the login screen to FindPswActivity,
 * fetches an SMS code through RegisterActivityTest's helper, and then reaches
 * ModifyPassWordActivity, which must accept the new password. Host.logIn then refuses the old
 * password and accepts the new one, so the change is checked at the server.
 */
package com.belmedor.charger_zz.activity;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SMS code opens ModifyPassWordActivity, which sets the new password; logging in with it works. */
@RunWith(RobolectricTestRunner.class)
public class FindPswActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void setsANewPasswordAfterTheSmsCode() {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_psw).performClick();
        FindPswActivity find = (FindPswActivity) Host.follow(login);
        Host.type(find, R.id.user_phone, "13800000000");
        RegisterActivityTest.getCode(find, backend.server(), "13800000000");
        find.findViewById(R.id.btn_submit).performClick();
        // Waits for FindPswActivity to finish, the sign that the code was accepted, before
        // following the activity it started.
        Host.waitFor("the code check", 10000, find::isFinishing);

        ModifyPassWordActivity modify = (ModifyPassWordActivity) Host.follow(find);
        Host.type(modify, R.id.user_psw, "xyz789");
        Host.type(modify, R.id.user_psw_verify, "xyz789");
        assertEquals("修改成功", Host.clickForToast(modify.findViewById(R.id.btn_submit)));
        assertTrue(modify.isFinishing());
        // abc123 was the password before the change; it is now refused, so the server, not only
        // the screen, took the new one.
        assertEquals("用户名或者密码不正确", Host.logIn("13800000000", "abc123"));
        assertEquals("登录成功", Host.logIn("13800000000", "xyz789"));
    }
}
