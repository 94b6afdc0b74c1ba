package com.quareren.banglatv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Sets up the screens' action bar: its home icon, its style and the shared menu that moves
 * between the screens.
 */
public class ActionBarHelper {

    public static void setupHome(ActionBar actionBar, boolean homeAsUp, int icon) {
        actionBar.setIcon(icon);
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    // The style is the bar's display options (ActionBar.DISPLAY_... flags), one for all screens.
    public static int getStyle(Context context) {
        return context.getResources().getInteger(R.integer.action_bar_style);
    }

    public static void applyStyle(Activity activity, ActionBar actionBar, int style) {
        updateStyle(actionBar, style);
    }

    public static void updateStyle(ActionBar actionBar, int style) {
        if (actionBar != null)
            actionBar.setDisplayOptions(style);
    }

    public static void addMenuItems(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.screens_menu, menu);
    }

    // Starts the screen that a shared menu item names; any other item is left to the caller.
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
        case R.id.screen_website275001:
            screen = Website275001.class;
            break;
        case R.id.screen_website305273:
            screen = Website305273.class;
            break;
        case R.id.screen_website305275:
            screen = Website305275.class;
            break;
        case R.id.screen_website305277:
            screen = Website305277.class;
            break;
        default:
            return false;
        }
        activity.startActivity(new Intent(activity, screen));
        return true;
    }
}
