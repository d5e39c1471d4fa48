package com.belmedor.charger_zz.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that the app can close them all on exit.
 */
public class ActivityStackControlUtil {
    private static ActivityStackControlUtil instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static ActivityStackControlUtil getActivityStackControlUtil() {
        if (instance == null) {
            instance = new ActivityStackControlUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Removes the activity and finishes it unless it is finishing already.
     */
    public void finishActivity(Activity activity) {
        activityList.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity still open.
     */
    public void AppExit(Context context) {
        for (Activity activity : new ArrayList<>(activityList)) {
            finishActivity(activity);
        }
    }
}
