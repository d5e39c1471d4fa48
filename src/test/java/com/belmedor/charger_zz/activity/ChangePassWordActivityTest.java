/*
 * Logs in with abc123, opens the password screen from the user info screen and walks its confirm
 * button through each form check, then proves the change by logging in with xyz789. Typed fields
 * keep their text between steps, so each row of the table adds only what the next check needs and
 * their order matters.
 */
package com.belmedor.charger_zz.activity;

import android.view.View;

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

/** UserInfoActivity opens ChangePassWordActivity with the phone; its checks; the server changes the password. */
@RunWith(RobolectricTestRunner.class)
public class ChangePassWordActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void changesThePasswordFromUserInfo() {
        assertEquals("登录成功", Host.logIn("13800000000", "abc123"));
        UserInfoActivity info = Host.launch(UserInfoActivity.class, null);
        info.findViewById(R.id.ll_password).performClick();
        ChangePassWordActivity change = (ChangePassWordActivity) Host.follow(info);
        View confirm = change.findViewById(R.id.btn_confrim);
        // Each row holds a field id, the text typed into it and the toast expected after confirm;
        // the fifth row still has the wrong old password abc124, so the server refuses until the
        // sixth row corrects it.
        Object[][] steps = {
                {R.id.ed_oldpassword, "", "旧密码不能为空!"},
                {R.id.ed_oldpassword, "abc124", "新密码不能为空!"},
                {R.id.ed_newpassword, "xyz789", "再次输入的新密码不能为空!"},
                {R.id.ed_confirmpassword, "xyz788", "两次输入的新密码不一致!"},
                {R.id.ed_confirmpassword, "xyz789", "修改失败"},
                {R.id.ed_oldpassword, "abc123", "修改成功"},
        };
        for (Object[] step : steps) {
            Host.type(change, (Integer) step[0], (String) step[1]);
            // The typed text is the assertion message, so a failure names the step.
            assertEquals(step[1].toString(), step[2], Host.clickForToast(confirm));
        }
        // Only the accepted change closes the screen.
        assertTrue(change.isFinishing());
        assertEquals("登录成功", Host.logIn("13800000000", "xyz789"));
    }
}
