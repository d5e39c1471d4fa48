package com.vector.update_app;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for update-app's HttpManager (com.vector.update_app; not served by any registry): the
 * HTTP access an UpdateAppManager works through, which the app implements.
 */
public interface HttpManager {

    /** GETs url with params as the query; answers callBack. */
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    /** POSTs params as form fields to url; answers callBack. */
    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Downloads url into the file path/fileName; answers callback. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** progress from 0 to 1 of total bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
