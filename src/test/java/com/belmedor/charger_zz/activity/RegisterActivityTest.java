/*
 * Covers sign-up started from the login screen. A phone the server already knows is refused; a new
 * phone registers, ends on the success screen and can then log in with the chosen password. The
 * second test walks RegisterActivity's checks in a fixed order: each fix to a field brings up the
 * next toast, ending with the server's rejection of a wrong code. getCode is shared by both tests.
 * It taps the code button, waits for the button's label to change and types the code the server
 * holds for that phone.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ChargerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registering with the SMS code the server sent; RegisterActivity's input checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void registersWithTheSmsCodeAndRefusesATakenPhone() {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_regist).performClick();
        RegisterActivity register = (RegisterActivity) Host.follow(login);
        ((CheckBox) register.findViewById(R.id.cb_ok)).setChecked(true);
        Host.type(register, R.id.user_name, "李四");
        Host.type(register, R.id.user_psw, "abc123");
        Host.type(register, R.id.user_psw_verify, "abc123");
        Host.type(register, R.id.user_phone, "13800000000");
        // Every field is filled and a code is obtained before submitting, so the taken-phone toast
        // is the only thing left to fail.
        getCode(register, backend.server(), "13800000000");
        assertEquals("该手机号已注册", Host.clickForToast(register.findViewById(R.id.regist_btn)));

        Host.type(register, R.id.user_phone, "13700000000");
        getCode(register, backend.server(), "13700000000");
        register.findViewById(R.id.regist_btn).performClick();
        Host.waitFor("the registration", 10000, register::isFinishing);
        assertTrue(Host.follow(register) instanceof RegisteSuccessActivity);
        // This logIn overload takes the phone and password and returns the toast text, which must
        // be the login success message.
        assertEquals("登录成功", Host.logIn("13700000000", "abc123"));
    }

    /** Each check in its order, then the server's check of the code. */
    @Test
    public void checksTheInputInOrder() {
        RegisterActivity register = Host.launch(RegisterActivity.class, null);
        View verify = register.findViewById(R.id.btn_verify);
        View submit = register.findViewById(R.id.regist_btn);
        // Each assertion relies on the fields typed before it staying as they are; reordering
        // these steps changes which toast comes first.
        assertEquals("请输入手机号", Host.clickForToast(verify));
        Host.type(register, R.id.user_phone, "12345678901");
        // An eleven-digit number starting with 12 passes the empty check but fails the format
        // check.
        assertEquals("请输入正确格式的手机号", Host.clickForToast(verify));
        // Submit checks the agreement box before the phone format, so this toast appears while the
        // phone is still invalid.
        assertEquals("请阅读并同意《用户协议》和《隐私声明》", Host.clickForToast(submit));
        ((CheckBox) register.findViewById(R.id.cb_ok)).setChecked(true);
        assertEquals("手机号格式错误!", Host.clickForToast(submit));
        Host.type(register, R.id.user_phone, "13700000000");
        // A valid phone with no code requested reaches the code check.
        assertEquals("请获取验证码", Host.clickForToast(submit));
        getCode(register, backend.server(), "13700000000");
        String code = backend.server().smsCode("13700000000");
        // The code field is emptied so that the empty-code toast shows.
        Host.type(register, R.id.et_verificationcode, "");
        assertEquals("验证码不能为空!", Host.clickForToast(submit));

        // Each row is a field id, the text typed into it, and the toast that submit then reports.
        // The wrong code is 000001 if the server sent 000000, and 000000 otherwise, so it never
        // matches and the last row reaches the server's check. The code row's toast is about the
        // user name because that field is still empty at that point.
        Object[][] steps = {
                {R.id.et_verificationcode, code.equals("000000") ? "000001" : "000000", "用户名不能包含数字和特殊字符!"},
                {R.id.user_name, "张三", "密码不能为空!"},
                {R.id.user_psw, "abc123", "密码过于简单,密码需包含数字和字母"},
                {R.id.user_psw_verify, "ab1", "密码长度最低6位!"},
                {R.id.user_psw_verify, "abc124", "密码输入不一致!"},
                {R.id.user_psw_verify, "abc123", "验证码错误或已过期"},
        };
        for (Object[] step : steps) {
            Host.type(register, (Integer) step[0], (String) step[1]);
            // The typed text is the failure message, so a mismatch names the row that failed.
            assertEquals(step[1].toString(), step[2], Host.clickForToast(submit));
        }
    }

    /** Asks for a code and types the one the server sent to the phone. */
    static void getCode(Activity screen, ChargerServer server, String phone) {
        TextView verify = screen.findViewById(R.id.btn_verify);
        verify.performClick();
        // The button's label shows the countdown; leaving the 获取验证码 label means the request went
        // out.
        Host.waitFor("the countdown", 10000, () -> !"获取验证码".equals(verify.getText().toString()));
        // The code is read from the server for this phone, so the test never has to know its
        // value.
        Host.type(screen, R.id.et_verificationcode, server.smsCode(phone));
    }
}
