package com.quareren.banglatv;

import android.content.Context;

/**
 * Finds the app's drawables by name.
 */
public class IconProvider {

    // The resource id of the app's drawable with this name, or 0 where there is none.
    public int getIcon(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
