/*
 * Resolves the app's entry screen the way a launcher would, runs it through Robolectric, and
 * prints its class, bar title, loaded URL, menu titles and any open dialog. optionsMenu searches
 * the window's view tree for the action bar menu, and WebsiteTest reuses it.
 */
package com.quareren.banglatv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActionMenuView;

import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric, the Android host here: does the launcher's part, starting the
 * MAIN/LAUNCHER activity, and prints what its screen shows. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The match is limited to this package; with no MAIN/LAUNCHER activity, launcher would be
        // null and the next line would throw.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        // The copy keeps the action and category the launcher sends and names the resolved class
        // explicitly.
        Intent intent = new Intent(main).setClassName(context, launcher.activityInfo.name);
        // setup() drives create, start, postCreate, resume and visible, so the menu and any
        // startup dialog exist before the prints; the cast requires a SherlockActivity.
        SherlockActivity activity = (SherlockActivity) Robolectric
                .buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        System.out.println("Loaded URL: " + shadowOf(webView).getLastLoadedUrl());
        // If no ActionMenuView is found, optionsMenu returns null and menu.size() throws.
        Menu menu = optionsMenu(activity.getWindow().getDecorView());
        for (int i = 0; i < menu.size(); i++)
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        // The latest dialog is kept after it closes, so isShowing keeps a dismissed one from being
        // printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
    }

    // The options menu that the action bar shows, found in the window's views.
    static Menu optionsMenu(View view) {
        // The search is depth-first, and the first ActionMenuView found wins.
        if (view instanceof ActionMenuView)
            return ((ActionMenuView) view).getMenu();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Menu menu = optionsMenu(((ViewGroup) view).getChildAt(i));
                if (menu != null)
                    return menu;
            }
        // A leaf view, or a subtree with no ActionMenuView, yields null, which the loop above
        // skips.
        return null;
    }
}
