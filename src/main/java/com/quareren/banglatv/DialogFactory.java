/*
 * A single factory method turns string resources into the startup alert dialog.
 */
package com.quareren.banglatv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Builds the screens' dialog 0, the startup dialog.
 */
public class DialogFactory {

    public static Dialog createDialog(Activity activity) {
        // With a null listener, the OK button just dismisses the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.startup_dialog_title)
                .setMessage(R.string.startup_dialog_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
