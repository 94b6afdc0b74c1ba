package com.quareren.banglatv;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The screens' hooks for ad and usage services.
 */
public class ActivityLifecycleHelper {
    // This app places no ad and uses no analytics service, so every hook has nothing to do.

    public static void setupLayout(Activity activity, LinearLayout contentLayout, AdPosition adPosition) {
    }

    public static void onActivityBackPressed(Activity activity) {
    }

    public static void onActivityDestroy(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
