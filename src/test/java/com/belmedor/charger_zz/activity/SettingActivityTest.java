/*
 * Runs three settings entries in turn against the backend: item1 checks for an update, item2
 * clears an image cache folder on external storage, and item3 opens the about screen. The update
 * check runs twice. With version 111 on the server an alert titled with that version appears; with
 * 110 only the up-to-date toast appears.
 */
package com.belmedor.charger_zz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A manual check offers a newer versionCode in the update dialog and says 当前为最新版本 for
 * the same one; clearing the cache empties the folder; 关于我们 shows the app and its version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void checksForUpdatesClearsTheCacheAndShowsAbout() throws IOException {
        SettingActivity setting = Host.launch(SettingActivity.class, null);

        // The server offers versionCode 111 with a download link and notes, and the notes become
        // the dialog's message.
        backend.server().setLatestVersion(111, "http://203.0.113.10:8751/app.apk", "修复问题");
        setting.findViewById(R.id.item1).performClick();
        // ProgressDialog is itself an AlertDialog, so it is excluded and the wait stops only on
        // the showing update offer.
        Host.waitFor("the update dialog", 10000, () -> {
            Dialog d = Host.latestDialog();
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        AlertDialog update = (AlertDialog) Host.latestDialog();
        assertEquals("是否升级到111版本？", shadowOf(update).getTitle().toString());
        assertEquals("修复问题", shadowOf(update).getMessage().toString());
        // The offer is declined with the negative button before the second check runs.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Advertising 110 with an empty link and empty notes must give only the toast, so 110
        // counts as the installed version.
        backend.server().setLatestVersion(110, "", "");
        assertEquals("当前为最新版本", Host.clickForToast(setting.findViewById(R.id.item1)));

        File cached = new File(Environment.getExternalStorageDirectory(), "cityCharger/lcc/lcc.jpg");
        cached.getParentFile().mkdirs();
        // createNewFile must return true, so the file did not exist before and its absence
        // afterwards is due to the clear.
        assertTrue(cached.createNewFile());
        assertEquals("缓存清理完成", Host.clickForToast(setting.findViewById(R.id.item2)));
        assertFalse(cached.exists());

        setting.findViewById(R.id.item3).performClick();
        AboutActivity about = (AboutActivity) Host.follow(setting);
        assertEquals(setting.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        // The about screen shows the version name with a 版本号 V prefix.
        assertEquals("版本号 V1.1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
