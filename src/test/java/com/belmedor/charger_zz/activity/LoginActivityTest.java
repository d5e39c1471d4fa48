/*
 * Steps through LoginActivity's checks in the order the screen applies them. The unchecked
 * agreement box comes first, then an empty phone, then an empty password, each answered by a
 * toast. The server refuses a wrong password and no user id is stored. The right password stores
 * the id, phone and name from the reply and closes the screen.
 */
package com.belmedor.charger_zz.activity;

import android.widget.CheckBox;
import android.widget.EditText;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.util.SpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LoginActivity checks the agreement box and the fields, refuses a wrong password, stores the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void logsInAfterItsChecksAndStoresTheUser() {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.et_user_no);
        EditText password = login.findViewById(R.id.et_user_psw);
        // Both fields are still empty here, yet the agreement message is the one shown, so the box
        // is checked first.
        assertEquals("请阅读并同意《用户协议》和《隐私声明》", Host.clickForToast(login.findViewById(R.id.login_btn)));
        ((CheckBox) login.findViewById(R.id.cb_ok)).setChecked(true);
        assertEquals("账号不能为空!", Host.clickForToast(login.findViewById(R.id.login_btn)));
        phone.setText("13800000000");
        assertEquals("密码不能为空!", Host.clickForToast(login.findViewById(R.id.login_btn)));
        password.setText("abc124");
        // This is the server's refusal text, and the empty id below shows that nothing was stored
        // for the failed login.
        assertEquals("用户名或者密码不正确", Host.clickForToast(login.findViewById(R.id.login_btn)));
        assertEquals("", SpUtils.getUserId(login));

        password.setText("abc123");
        assertEquals("登录成功", Host.clickForToast(login.findViewById(R.id.login_btn)));
        assertEquals("1", SpUtils.getUserId(login));
        assertEquals("13800000000", SpUtils.getUserPhone(login));
        assertEquals("测试用户", SpUtils.getUserName(login));
        assertTrue(login.isFinishing());
    }
}
