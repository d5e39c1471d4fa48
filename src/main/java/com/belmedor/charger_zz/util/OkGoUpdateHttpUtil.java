/*
 * Adapts the update library's HttpManager onto xUtils requests. GET parameters go into the query
 * string and POST parameters into the form body. Both answers pass through StringCallback, which
 * forwards the body or the error text. download saves the file under the given folder and name,
 * and turns xUtils' progress events into the FileCallback's start, progress, result and error
 * calls; waiting, cancellation and finishing are not reported.
 */
package com.belmedor.charger_zz.util;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The HTTP access of the update check and the APK download, done with xUtils.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        RequestParams requestParams = new RequestParams(url);
        // params is iterated directly, so it must not be null; an empty map sends the bare URL.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(requestParams, new StringCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        RequestParams requestParams = new RequestParams(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(requestParams, new StringCallback(callBack));
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(new File(path, fileName).getAbsolutePath());
        // Without auto rename the file keeps exactly path/fileName, which is where the caller
        // expects it.
        requestParams.setAutoRename(false);
        x.http().get(requestParams, new ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                callback.onBefore();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // An unknown total skips the report instead of dividing by zero; 512 of 2048 bytes
                // gives 0.25.
                if (total > 0) {
                    callback.onProgress(current / (float) total, total);
                }
            }

            @Override
            public void onSuccess(File result) {
                callback.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a missing message into the text null rather than passing
                // null on.
                callback.onError(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Used by both asyncGet and asyncPost to forward the string answer or the error to the update
     * library's callback.
     */
    private static class StringCallback implements CommonCallback<String> {
        private final Callback callBack;

        StringCallback(Callback callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(String result) {
            callBack.onResponse(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            callBack.onError(String.valueOf(ex.getMessage()));
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }
}
