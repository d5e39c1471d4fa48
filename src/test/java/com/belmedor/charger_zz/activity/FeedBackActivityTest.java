/*
 * Drives the feedback screen under Robolectric against the rule's test server. A logged-in user
 * types a complaint and picks a photo; the submit click must toast success and finish the screen.
 * The server's last "feedback" request must then carry the user id, the text and the photo's byte
 * count. Photo picking and the case where the picker's folder cannot be made both reuse helpers
 * from CommentActivityTest.
 */
package com.belmedor.charger_zz.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback text and a picked photo reach the server, the photo as the file part. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        // Logs in as user id 1 with this phone: the phone must reappear in tv_phone and the id in
        // the request's customer field.
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void sendsTextAndPhoto() throws IOException {
        FeedBackActivity feedback = Host.launch(FeedBackActivity.class, null);
        assertEquals("13800000000", ((TextView) feedback.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("扫码后没有反应");
        // The counter shows typed length over a 50 limit; the seven characters of the complaint
        // give 7/50.
        assertEquals("7/50", ((TextView) feedback.findViewById(R.id.tv_cunt)).getText().toString());
        File photo = CommentActivityTest.pickPhoto(feedback);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_image).getVisibility());

        assertEquals("上传意见成功", Host.clickForToast(feedback.findViewById(R.id.bu_sure)));
        assertTrue(feedback.isFinishing());
        JsonObject got = backend.server().lastReceived("feedback");
        assertEquals("1", got.get("customer").getAsString());
        assertEquals("扫码后没有反应", got.get("content").getAsString());
        // Only the length is compared, so any photo of the right size passes; the server records
        // the file part's byte count rather than its content.
        assertEquals(photo.length(), got.get("fileBytes").getAsLong());
    }

    @Test
    public void opensThePickerWhenItsFolderCannotBeMade() throws IOException {
        FeedBackActivity feedback = Host.launch(FeedBackActivity.class, null);
        // The activity's own path is handed to the shared helper, which expects the picker to open
        // even though that folder cannot be created.
        CommentActivityTest.picksWhereTheFolderCannotBeMade(feedback, feedback.path);
    }
}
