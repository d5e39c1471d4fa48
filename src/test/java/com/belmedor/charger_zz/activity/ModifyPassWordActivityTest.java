/*
 * Feeds ModifyPassWordActivity one field change at a time and checks the toast each submit gives.
 * The checks come in the screen's order: empty, too simple, too short, missing confirmation,
 * mismatch. The last step passes every local check and reaches the server, which answers 修改失败, and
 * the screen stays open.
 */
package com.belmedor.charger_zz.activity;

import android.content.Intent;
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
import static org.junit.Assert.assertFalse;

/** ModifyPassWordActivity's input checks, in their order, then the server's refusal without a checked code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPassWordActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void checksTheNewPasswordInOrder() {
        ModifyPassWordActivity modify = Host.launch(ModifyPassWordActivity.class,
                new Intent(Host.app(), ModifyPassWordActivity.class).putExtra("phone", "13800000000"));
        View submit = modify.findViewById(R.id.btn_submit);
        // Each row gives a field, the text typed into it and the expected toast, and the fields
        // keep their text between rows. abcdef, six letters, fails the simplicity rule first. ab1
        // has a letter and a digit, so it passes that rule and fails on its length of 3.
        Object[][] steps = {
                {R.id.user_psw, "", "新密码不能为空!"},
                {R.id.user_psw, "abcdef", "密码过于简单,密码需包含数字和字母"},
                {R.id.user_psw, "ab1", "密码长度最低6位!"},
                {R.id.user_psw, "abc789", "再次输入的新密码不能为空!"},
                {R.id.user_psw_verify, "abc788", "两次输入的新密码不一致!"},
                {R.id.user_psw_verify, "abc789", "修改失败"},
        };
        for (Object[] step : steps) {
            Host.type(modify, (Integer) step[0], (String) step[1]);
            // The typed text is the assertion message, so a failure names its step.
            assertEquals(step[1].toString(), step[2], Host.clickForToast(submit));
        }
        assertFalse(modify.isFinishing());
    }
}
