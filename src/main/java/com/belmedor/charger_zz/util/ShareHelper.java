/*
 * Shares the app to QQ, Qzone, WeChat chat or WeChat timeline from a dialog at the bottom of the
 * screen. shareApp asks for storage write permission. writeImage then copies a bundled asset to a
 * fixed external-storage file on a background thread and posts showShareDialog to the main thread.
 * Each dialog button routes through Sharelistener to shareqq or shareWeiXin with type "1" or "2".
 * Both share paths read that same file through path, so the copy has to finish before the dialog
 * appears. The static isShareReuslt flag is set once the dialog is shown and cleared when it is
 * dismissed.
 */
package com.belmedor.charger_zz.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.listener.MyIUiListener;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xutils.x;

public class ShareHelper {
    /**
     * Holds the dialog most recently built by showShareDialog; it is null until that runs.
     */
    private Dialog mDialog;
    /**
     * Must be an Activity, because shareApp and shareqq cast it to one.
     */
    private Context mContext;
    /**
     * Receives the results of the QQ and Qzone share calls.
     */
    private MyIUiListener listener;
    /**
     * Summary text for both QQ targets; wxDescription is the text used for WeChat.
     */
    String description = "新能源车辆扫码充电";
    String wxDescription = "新能源车辆充电";
    private String path;
    public String lccpath;
    public static boolean isShareReuslt = false;

    public ShareHelper(Context context, MyIUiListener listener) {
        mContext = context;
        this.listener = listener;
        // If share_path resolves to X, the image goes to <external
        // storage>/X/cityCharger/lcc/lcc.jpg, and lccpath below is that file's parent directory.
        path = Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getString(R.string.share_path) + "/cityCharger/lcc/lcc.jpg";
        lccpath = Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getString(R.string.share_path) + "/cityCharger/lcc";
    }


    /**
     * 分享
     */

    @SuppressLint("CheckResult")
    public void shareApp() {
        // The cast fails unless the constructor was given an Activity.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        // The returned Disposable is not kept, which is what the CheckResult suppression covers;
        // the consumer gets the grant result for this one permission.
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            writeImage();
                        } else {
                            Toast.makeText(mContext, "权限被拒绝，请在设置里面开启使用读写权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void writeImage() {
        //创建目录
        File file = new File(lccpath);
        // mkdirs creates every missing level and its result is not checked, so a failure only
        // shows up later when the output stream opens.
        if (!file.exists()) {
            file.mkdirs();
        }
        //创建文件
        File lncimg = new File(path);
        // A failure here is only printed; FileOutputStream below creates or truncates the file
        // either way.
        if (!lncimg.exists()) {
            try {
                lncimg.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //子线程写入文件
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes both streams even when the copy throws; the asset
                // bytes are written unchanged, with no re-encoding.
                try (InputStream is = mContext.getResources().getAssets().open("lvccurl.png");
                     OutputStream os = new FileOutputStream(path)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of stream, and only the first length bytes of each
                    // 1024-byte buffer are written, so the last partial chunk is not padded.
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                    os.flush();
                    // Posting back to the main thread builds the dialog there, and only after the
                    // whole file has been written.
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    //提示需回到主线程
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }


    /**
     * 展示分享的对话框
     */
    public void showShareDialog() {
        // One listener instance serves all five buttons and dispatches on the view id.
        Sharelistener sharelistener = new Sharelistener();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_share, null, false);
        ImageView iv_weixin = view.findViewById(R.id.iv_weixin);
        ImageView iv_weixin_scr = view.findViewById(R.id.iv_weixin_scr);
        ImageView iv_qq = view.findViewById(R.id.iv_qq);
        ImageView iv_qq_scr = view.findViewById(R.id.iv_qq_scr);
        TextView iv_cancle = view.findViewById(R.id.iv_cancle);
        iv_weixin.setOnClickListener(sharelistener);
        iv_weixin_scr.setOnClickListener(sharelistener);
        iv_qq.setOnClickListener(sharelistener);
        iv_qq_scr.setOnClickListener(sharelistener);
        iv_cancle.setOnClickListener(sharelistener);
        mDialog = builder.setView(view).create();
        // Clearing the flag in onDismiss covers every way the dialog closes, such as back press or
        // an outside touch, not only the cancel button.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isShareReuslt = false;
            }
        });
        mDialog.show();
        isShareReuslt = true;
        // Window changes come after show() so that they apply to the created window; bottom
        // gravity, full width and zero decor padding make the dialog span the bottom of the
        // screen.
        mDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_bg_share);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//控件能在底部铺满整个屏幕
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(layoutParams);
    }

    public void dimissDialog() {
        // Does nothing when no dialog has been shown yet or it is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 点击监听
     */
    public class Sharelistener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Type "1" picks the one-to-one target (QQ chat, WeChat friend) and "2" picks the feed
            // target (Qzone, WeChat timeline).
            switch (view.getId()) {
                case R.id.iv_cancle:
                    dimissDialog();
                    break;
                case R.id.iv_qq: //qq分享
                    shareqq("1");
                    break;
                case R.id.iv_qq_scr: //qq空间
                    shareqq("2");
                    break;
                case R.id.iv_weixin://微信分享
                    shareWeiXin("1");
                    break;
                case R.id.iv_weixin_scr://微信朋友圈
                    shareWeiXin("2");
                    break;
                default:
                    break;
            }
        }
    }

    //QQ分享
    private void shareqq(final String type) {
        final Bundle params = new Bundle();
        // The bundle is filled and sent in a task posted to the main thread, so the QQ call runs
        // after the current click handling returns.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // Any type other than "1" goes to the Qzone branch. Both branches point imageUrl
                // at the local file from writeImage: QQ gets it as a single string, Qzone as a
                // one-element list.
                if (type.equals("1")) {
                    params.putInt("cflag", 6);
                    params.putString("title", mContext.getResources().getString(R.string.app_name));
                    params.putString("summary", description);
                    params.putString("targetUrl", mContext.getString(R.string.SHARE_RUL));
                    params.putString("imageUrl", path);
                    params.putString("appName", mContext.getResources().getString(R.string.app_name));
                    AppContext.getTencent().shareToQQ((Activity) mContext, params, listener);
                } else {
                    // 分享类型
                    params.putInt("req_type", 1);
                    params.putString("appName", mContext.getResources().getString(R.string.app_name));
                    // 标题
                    params.putString("title", mContext.getResources().getString(R.string.app_name));
                    // 摘要
                    params.putString("summary", description);
                    // 内容地址
                    params.putString("targetUrl", mContext.getString(R.string.SHARE_RUL));
                    // 分享图片
                    ArrayList<String> imgUrlList = new ArrayList<>();
                    imgUrlList.add(path);
                    params.putStringArrayList("imageUrl", imgUrlList);
                    // 分享操作
                    AppContext.getTencent().shareToQzone((Activity) mContext, params, listener);
                }
            }
        });
    }

    private void shareWeiXin(final String type) {
        // Decoded on the calling thread before the install check. decodeFile returns null for a
        // missing or unreadable file; the exception this causes inside the task is caught and
        // printed, and nothing is sent.
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        final IWXAPI wxapi = AppContext.getWXAPI();
        if (wxapi.isWXAppInstalled()) {
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    try {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = mContext.getString(R.string.SHARE_RUL);
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        // The 100x100 thumbnail is made before the full bitmap is recycled;
                        // bmpToByteArray recycles the thumbnail itself after compressing it.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        bitmap.recycle();
                        msg.title = mContext.getResources().getString(R.string.app_name);
                        msg.description = wxDescription;
                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "img";
                        req.message = msg;
                        if (type.equals("1")) {
                            //朋友
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        } else {
                            //朋友圈
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        // The request shares the web page link; the image travels only as its
                        // thumbnail.
                        wxapi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses to JPEG at quality 100 in memory. With needRecycle set, the bitmap is recycled
     * right after compress, so the caller must not use it again; the bytes are taken before the
     * stream is closed.
     */
    public byte[] bmpToByteArray(final Bitmap bmp,
                                 final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
