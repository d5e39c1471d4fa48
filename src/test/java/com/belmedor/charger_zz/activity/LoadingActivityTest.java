/*
 * Covers the splash screen's launch paths. On a first launch the protocol dialog appears after the
 * delay, and 同意 stores the first flag and opens MainActivity; leaving before the delay must start
 * nothing. On a later launch, autoLogin seeds the stored phone, password and secrets and lets
 * LoadingActivity log in by itself. It lands on MainActivity on success, or on LoginActivity with
 * a toast after a failure. The failure test serves each bad reply from a local HttpServer that the
 * http.proxyPort property points to.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.util.SpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first launch shows the protocol dialog; 同意 stores `first` and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void firstLaunchAgreesToTheProtocolAndOpensTheMainScreen() {
        LoadingActivity loading = Host.launch(LoadingActivity.class, null);
        // Advances past the splash delay so the dialog has been shown; every launch in this file
        // uses the same 2100.
        Host.advance(2100);
        Dialog protocol = Host.latestDialog();
        assertTrue(protocol.isShowing());

        protocol.findViewById(R.id.tv_sure).performClick();
        // SpUtils stores the flag as the string "true".
        assertEquals("true", SpUtils.getUserFirst(loading));
        assertTrue(loading.isFinishing());

        Activity main = Host.follow(loading);
        assertTrue(main instanceof MainActivity);
        ViewPager pager = main.findViewById(R.id.vPager);
        // There are three pages, so radio2 maps to the last index, 2.
        assertEquals(3, pager.getAdapter().getCount());
        main.findViewById(R.id.radio2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void leavingTheSplashWithinTheDelayStartsNothing() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // Destroying the activity before the delay must cancel its pending step; after the advance
        // there is neither a dialog nor a started activity.
        loading.pause().stop().destroy();
        Host.advance(2100);
        assertNull(Host.latestDialog());
        assertNull(shadowOf(loading.get()).getNextStartedActivity());
    }

    /** A later launch logs in with the stored phone and password; a wrong one lands on LoginActivity. */
    @Test
    public void laterLaunchLogsInWithTheStoredPassword() {
        assertEquals(MainActivity.class.getName(), autoLogin("abc123").getComponent().getClassName());
        // A successful auto-login stores the id and name from the server's reply, beyond the phone
        // the test seeded.
        assertEquals("1", SpUtils.getUserId(Host.app()));
        assertEquals("测试用户", SpUtils.getUserName(Host.app()));

        assertEquals(LoginActivity.class.getName(), autoLogin("abc124").getComponent().getClassName());
        // abc124 is not the server's password, so the fallback to LoginActivity carries the
        // server's refusal text.
        assertEquals("用户名或者密码不正确", ShadowToast.getTextOfLatestToast());
    }

    /** The login envelope's failure branches: the auto-login and then LoginActivity tell them apart. */
    @Test
    public void loginReplyFailuresLandOnTheLoginScreenWithTheirToast() throws IOException {
        // A one-slot array lets the handler lambda read the reply each case sets, since a captured
        // local must stay effectively final.
        final String[] reply = new String[1];
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", ex -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no body, while 0 would mean chunked; an empty
            // reply therefore sends nothing, and any other reply declares its exact byte length.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        broken.start();
        // The app's requests now go to this port and get the reply chosen for each case.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
        // Three bad replies: an empty body, a bare JSON false, and a state:true envelope whose
        // message is an opaque string; each must map to its own toast.
        String[][] cases = {{"", "登录失败"}, {"false", "解析数据异常"},
                {"{\"state\":true,\"message\":\"bm90IHNlYWxlZA==\"}", "服务器错误"}};
        try {
            for (String[] c : cases) {
                reply[0] = c[0];
                Intent next = autoLogin("abc123");
                // c[0] is the assertion message, so a failure names the reply that caused it.
                assertEquals(c[0], LoginActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());

                // The intent from the auto-login launches LoginActivity, so the manual login meets
                // the same broken reply.
                LoginActivity login = Host.launch(LoginActivity.class, next);
                ((CheckBox) login.findViewById(R.id.cb_ok)).setChecked(true);
                assertEquals(c[0], c[1], Host.clickForToast(login.findViewById(R.id.login_btn)));
                // The screen stays open and no user id is stored, so a failed reply leaves no
                // partial login behind.
                assertTrue(!login.isFinishing() && SpUtils.getUserId(login).isEmpty());
            }
        } finally {
            broken.stop(0);
        }
    }

    /** Launches the app with a stored login, as LoginActivity stores it; returns what it opens. */
    private static Intent autoLogin(String password) {
        // With the first flag set, the splash goes on to the stored login instead of the protocol
        // dialog.
        SpUtils.setUserFirst("true", Host.app());
        SpUtils.setUserPhone("13800000000", Host.app());
        SpUtils.setPassWord(password, Host.app());
        SpUtils.setDataSecret(Host.app());
        SpUtils.setDataSecretIv(Host.app());
        LoadingActivity loading = Host.launch(LoadingActivity.class, null);
        Host.advance(2100);
        // The auto-login waits on the server, so the finish is awaited instead of assumed right
        // after the delay.
        Host.waitFor("the auto-login", 10000, loading::isFinishing);
        // Returns the intent LoadingActivity started; callers compare its component class name.
        return shadowOf(loading).getNextStartedActivity();
    }
}
