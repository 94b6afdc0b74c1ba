/*
 * A flag in the default shared preferences records the first start, so init asks for the startup
 * dialog once per app data.
 */
package com.quareren.banglatv;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shows the startup dialog the first time the app is ever started.
 */
public class StartupHelper {
    private static final String STARTUP_DIALOG_SHOWN = "startup_dialog_shown";

    public static void init(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean(STARTUP_DIALOG_SHOWN, false))
            return;
        // The flag is committed before the dialog is shown, so it stays set however the dialog
        // ends.
        preferences.edit().putBoolean(STARTUP_DIALOG_SHOWN, true).commit();
        activity.showDialog(0);
    }
}
