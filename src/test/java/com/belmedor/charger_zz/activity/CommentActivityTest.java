/*
 * Reaches station S02's comment screen through favourites and its detail page, fills stars, text
 * and a photo, and checks the request the server recorded. pickPhoto plays the system picker: it
 * writes a small PNG into the app cache and hands its file URI back as the picker's result. The
 * other test blocks the photo folder with a plain file and checks that the picker still opens.
 * Both public helpers take any screen with the same photo button and dialog ids.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A station's comment with stars, text and a picked photo reaches the server, the photo as the file part. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    /** Picks a photo through the screen's photo dialog and the system picker; returns the picked file. */
    public static File pickPhoto(Activity screen) throws IOException {
        screen.findViewById(R.id.iv_takephone).performClick();
        Host.latestDialog().findViewById(R.id.tv_gallery).performClick();
        // Robolectric records the started picker instead of launching it, so the test takes its
        // intent to answer it.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = new File(Host.app().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A 40 by 30 bitmap is enough; its PNG byte length is what the server's fileBytes is
        // compared with later.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The result is sent for the very intent the screen started, so it matches the screen's
        // pending request.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    /** Puts a plain file where the screen's photo folder belongs, so the folder can't be made or listed; the picker still opens. */
    static void picksWhereTheFolderCannotBeMade(Activity screen, String folder) throws IOException {
        File blocked = new File(folder);
        blocked.getParentFile().mkdirs();
        // createNewFile returns false when something already exists at the path, which fails the
        // assert instead of testing a folder that is there.
        assertTrue(blocked.createNewFile());
        screen.findViewById(R.id.iv_takephone).performClick();
        Host.latestDialog().findViewById(R.id.tv_gallery).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void opensThePickerWhenItsFolderCannotBeMade() throws IOException {
        // The extra key statonID is passed as spelled.
        CommentActivity comment = Host.launch(CommentActivity.class,
                new Intent(Host.app(), CommentActivity.class).putExtra("statonID", "S02"));
        // The screen's path field gives the folder to block.
        picksWhereTheFolderCannotBeMade(comment, comment.path);
    }

    @Test
    public void sendsStarsTextAndPhoto() throws IOException {
        CollectionActivityTest.favourite("S02");
        CollectionActivity collection = Host.launch(CollectionActivity.class, null);
        // Position 0 is the only favourite, S02; no row view is needed for the click.
        CollectionActivityTest.loadedList(collection, 1).performItemClick(null, 0, 0);
        Activity detail = Host.follow(collection);
        detail.findViewById(R.id.tv_comment).performClick();
        Activity comment = Host.follow(detail);
        assertTrue(comment instanceof CommentActivity);

        ((RatingBar) comment.findViewById(R.id.rt_score)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.rb_price)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.rb_service)).setRating(3);
        ((RatingBar) comment.findViewById(R.id.rb_event)).setRating(2);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("充电很快");
        // The picked photo must make the preview visible before sending.
        File photo = pickPhoto(comment);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.iv_photo).getVisibility());

        assertEquals("评论成功", Host.clickForToast(comment.findViewById(R.id.bu_ok)));
        assertTrue(comment.isFinishing());
        // lastReceived returns the JSON the server kept for the last comment request, with the
        // file part's size under fileBytes.
        JsonObject got = backend.server().lastReceived("comment");
        assertEquals("S02", got.get("station").getAsString());
        assertEquals("充电很快", got.getAsJsonObject("comment").get("content").getAsString());
        // score comes from rt_score (5) and ambient from rb_event (2); the price and service stars
        // are not checked here.
        assertEquals(5, got.getAsJsonObject("comment").get("score").getAsInt());
        assertEquals(2, got.getAsJsonObject("comment").get("ambient").getAsInt());
        // Equal sizes show the file part carried the whole picked file.
        assertEquals(photo.length(), got.get("fileBytes").getAsLong());
    }
}
