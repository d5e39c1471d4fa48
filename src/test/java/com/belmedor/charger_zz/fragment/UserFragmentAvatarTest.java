/*
 * Checks the avatar on the My tab with native graphics, so bitmaps hold real pixels. The first
 * test picks a picture through the photo dialog's gallery row and answers the ACTION_GET_CONTENT
 * request with a red PNG. It then waits until the avatar's centre pixel is red, both on that
 * screen and on a freshly launched main screen. The second test blocks the cityCharger photo
 * folder with a plain file and checks that the gallery row still sends the picker request.
 */
package com.belmedor.charger_zz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A picture picked from the photo dialog shows on the My page, and again on a new page; a photo folder that cannot be made still opens the picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserFragmentAvatarTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void pickedPictureBecomesTheAvatarAndStays() throws IOException {
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.radio2).performClick();
        main.findViewById(R.id.iv_userPhoto).performClick();
        // tv_gallery is the gallery row of the dialog that the avatar tap opens.
        Host.latestDialog().findViewById(R.id.tv_gallery).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picked picture is returned as a file Uri in the result's data.
        Intent picked = new Intent().setData(Uri.fromFile(redPicture()));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // The avatar is checked through a wait rather than read once right after the result.
        waitForRedAvatar(main);

        // A new main screen must also show the red avatar, so the picture has to outlive the first
        // screen's view.
        waitForRedAvatar(Host.launch(MainActivity.class, null));
    }

    @Test
    public void photoFolderThatCannotBeMadeStillOpensThePicker() throws IOException {
        // a file holds the folder's name, so the folder can be neither made nor listed
        new File(Environment.getExternalStorageDirectory(), "cityCharger").createNewFile();
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.radio2).performClick();
        main.findViewById(R.id.iv_userPhoto).performClick();
        Host.latestDialog().findViewById(R.id.tv_gallery).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    private static File redPicture() throws IOException {
        // An 80 by 80 solid red bitmap, so any scaling or cropping of the avatar still leaves the
        // centre pixel red.
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Written to the app's own files directory, which the file Uri then points at.
        File file = new File(Host.app().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void waitForRedAvatar(Activity main) {
        final ImageView avatar = main.findViewById(R.id.iv_userPhoto);
        Host.waitFor("the picked picture as the avatar", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any drawable other than a BitmapDrawable counts as not shown yet.
                Drawable shown = avatar.getDrawable();
                if (!(shown instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
                // Only the centre pixel is compared, so an avatar whose corners differ still
                // passes.
                return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.RED;
            }
        });
    }
}
