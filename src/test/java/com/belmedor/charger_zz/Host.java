package com.belmedor.charger_zz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmedor.charger_zz.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests and in the start: grants the permissions the app asks for, gives the
 * device a location in 哈尔滨, starts the activities that the app starts, and pumps the main looper
 * while xUtils answers on its own threads.
 */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Permissions as granted at install, and a GPS fix in 哈尔滨 (WGS-84). */
    public static void prepareDevice() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.7536);
        location.setLongitude(126.6238);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds, or fails after the time given. */
    public static void waitFor(String what, long millis, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Lets the app's delayed posts (timers, the splash delay) run. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view and returns the text of the next toast, waiting for the server if need be. */
    public static String clickForToast(View view) {
        final int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        view.performClick();
        waitFor("a toast", 10000, () -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown);
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Types the text into the field with this id, as a user does. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Logs in on LoginActivity as a user does (agreement ticked); returns the toast that answers. */
    public static String logIn(String phone, String password) {
        Activity login = launch(com.belmedor.charger_zz.activity.LoginActivity.class, null);
        type(login, R.id.et_user_no, phone);
        type(login, R.id.et_user_psw, password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_ok)).setChecked(true);
        return clickForToast(login.findViewById(R.id.login_btn));
    }

    /** Stores what LoginActivity stores after a login (the key and IV, then the user). */
    public static void logIn(String id, String phone, String name) {
        SpUtils.setDataSecret(app());
        SpUtils.setDataSecretIv(app());
        SpUtils.setUserId(id, app());
        SpUtils.setUserPhone(phone, app());
        SpUtils.setUserName(name, app());
        SpUtils.setPassWord("abc123", app());
    }

    /**
     * Sends a body to the backend path (e.g. "car/add") as another client of the same account
     * would, through the proxy that TestServer sets, and returns the answer.
     */
    public static String post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8751/appApi/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            return in.hasNext() ? in.next() : "";
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** The texts a user sees under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
