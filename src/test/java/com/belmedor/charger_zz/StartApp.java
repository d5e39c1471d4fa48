package com.belmedor.charger_zz;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belmedor.charger_zz.activity.LoadingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app as its host would, outside the plain test run
 * ({@code mvn -B test -Dtest=StartApp}). It starts the stand-in backend and points the app at it,
 * grants the permissions, gives the device a location in 哈尔滨, launches LoadingActivity, accepts
 * the protocol dialog, and prints each screen it reaches, saving a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public TestServer backend = new TestServer();

    @Test
    public void start() throws IOException {
        Host.prepareDevice();
        Activity loading = Host.launch(LoadingActivity.class, null);
        show("LoadingActivity", loading.getWindow().getDecorView());
        Host.advance(2100);

        Dialog protocol = Host.latestDialog();
        show("ProtocolDialog", protocol.getWindow().getDecorView());
        protocol.findViewById(R.id.tv_sure).performClick();

        Activity main = Host.follow(loading);
        Host.advance(1000);
        show(main.getClass().getSimpleName(), main.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws IOException {
        System.out.println("== " + name + ": " + Host.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getAbsolutePath());
    }
}
