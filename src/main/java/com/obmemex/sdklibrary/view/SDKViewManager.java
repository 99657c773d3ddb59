/*
 * One process-wide instance holds the list of open activities and the one marked as current;
 * callers add, remove and mark them, and removing the current activity also clears the current
 * one.
 */
package com.obmemex.sdklibrary.view;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理：打开着的Activity与当前在前台的Activity
 */
public class SDKViewManager {
    private static SDKViewManager mInstance;
    private final List<Activity> mActivities = new ArrayList<>();
    private Activity mCurrentActivity;

    /**
     * synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized SDKViewManager instance(Application application) {
        if (mInstance == null) {
            mInstance = new SDKViewManager();
        }
        return mInstance;
    }

    /**
     * Duplicates are kept; removeActivity drops one occurrence per call.
     */
    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
        // Compares references, so only removing the exact current activity clears it.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
