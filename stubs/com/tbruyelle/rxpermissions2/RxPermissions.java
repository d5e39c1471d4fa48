package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2; not served by any registry). request
 * emits true at once when every permission is granted; otherwise it asks the system through a
 * headless fragment added to the activity and emits true only if the user grants them all.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Observable.just(granted);
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> answer = PublishSubject.create();
        fragment.ask(permissions, answer);
        return answer;
    }

    /** Receives the system's answer to a permission request. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> pending;

        void ask(String[] permissions, PublishSubject<Boolean> answer) {
            pending = answer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            PublishSubject<Boolean> answer = pending;
            pending = null;
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
