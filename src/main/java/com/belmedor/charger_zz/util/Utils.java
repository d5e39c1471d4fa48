package com.belmedor.charger_zz.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Reads an HTML file from the assets, or returns "" when it cannot be read.
     */
    public static String getStringFromHtmlFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The drawable as a bitmap with the text drawn in its centre, moved down by offsetY pixels.
     */
    public static Bitmap getBitmap(String text, Context context, int offsetY, int drawableRes, int textSizeDp) {
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DpUtil.dip2px(context, textSizeDp));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = bitmap.getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f + offsetY;
        canvas.drawText(text, bitmap.getWidth() / 2f, baseline, paint);
        return bitmap;
    }

    /**
     * Where to show a pop-up window with the content view: below the anchor, or above it when the
     * space below is too small, and kept inside the screen's width.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        DisplayMetrics metrics = anchorView.getResources().getDisplayMetrics();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        int x = Math.max(0, Math.min(anchorLoc[0], metrics.widthPixels - windowWidth));
        int below = anchorLoc[1] + anchorView.getHeight();
        int y = metrics.heightPixels - below < windowHeight ? anchorLoc[1] - windowHeight : below;
        return new int[]{x, y};
    }

    /**
     * Hands a driving route to the destination to the Baidu or the Gaode map app, whichever is
     * installed. The points are BD-09; without an origin the app starts from where it finds the
     * device.
     */
    public static void startNavi(Context context, LatLng origin, LatLng destination, String name) {
        if (isInstalled(context, Constant.BAIDU_PACKGENAME)) {
            String uri = "baidumap://map/direction?"
                    + (origin == null ? "" : "origin=" + origin.latitude + "," + origin.longitude + "&")
                    + "destination=latlng:" + destination.latitude + "," + destination.longitude + "|name:" + name
                    + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
            startUri(context, uri, Constant.BAIDU_PACKGENAME);
        } else if (isInstalled(context, Constant.GaoDe_PACKGENAME)) {
            // Gaode takes GCJ-02: the inverse of the BD-09 offset.
            double x = destination.longitude - 0.0065;
            double y = destination.latitude - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                    + "&dlat=" + z * Math.sin(theta) + "&dlon=" + z * Math.cos(theta) + "&dname=" + name
                    + "&dev=0&t=0";
            startUri(context, uri, Constant.GaoDe_PACKGENAME);
        } else {
            Toast.makeText(context, "请先安装百度地图或高德地图", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void startUri(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
