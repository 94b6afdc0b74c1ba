/*
 * Robolectric tests for the four web-view screens. Each test builds a screen, drives its lifecycle
 * through a controller, and uses shadows to check the loaded page, history restore, the refresh
 * spinner, the back key, pause and resume, shared menu navigation, the one-time startup dialog,
 * the action bar's style and icon, and downloads. SCREENS and SCREEN_ITEMS are index-aligned, so
 * the menu id at position i opens the class at the same position. Menus come from
 * Launch.optionsMenu, which searches the window's views.
 */
package com.quareren.banglatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    /**
     * The order matters: index i pairs with SCREEN_ITEMS[i] and with the page strings in
     * eachScreenLoadsItsOwnPage.
     */
    private static final Class<?>[] SCREENS =
            { Website275001.class, Website305273.class, Website305275.class, Website305277.class };
    private static final int[] SCREEN_ITEMS = { R.id.screen_website275001, R.id.screen_website305273,
            R.id.screen_website305275, R.id.screen_website305277 };

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webView1);
    }

    /**
     * The result is null until the action bar has built its ActionMenuView, so tests read it only
     * after setup() or visible().
     */
    private static Menu menu(Activity activity) {
        return Launch.optionsMenu(activity.getWindow().getDecorView());
    }

    @Test
    public void eachScreenLoadsItsOwnPage() {
        // With no navigation extra, each screen must load its page string resource as the URL.
        int[] pages = { R.string.Website275001_webview_content, R.string.Website305273_webview_content,
                R.string.Website305275_webview_content, R.string.Website305277_webview_content };
        for (int i = 0; i < SCREENS.length; i++) {
            Activity activity = Robolectric.buildActivity(SCREENS[i].asSubclass(Activity.class)).setup().get();
            assertEquals(activity.getString(pages[i]), shadowOf(webView(activity)).getLastLoadedUrl());
        }
    }

    @Test
    public void navigationExtraPicksAnAssetPageAndAnEmptyOneFallsBack() {
        Intent intent = new Intent().putExtra("com.quareren.banglatv.NAVIGATION_PAGE", "/second.html");
        Activity activity = Robolectric.buildActivity(Website305275.class, intent).setup().get();
        assertEquals("file:///android_asset/Website305275/second.html", shadowOf(webView(activity)).getLastLoadedUrl());

        // The extra is set to an empty string rather than removed, so this checks that an empty
        // page counts as absent and the default page loads.
        intent.putExtra("com.quareren.banglatv.NAVIGATION_PAGE", "");
        activity = Robolectric.buildActivity(Website305275.class, intent).setup().get();
        assertEquals(activity.getString(R.string.Website305275_webview_content),
                shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void savedStateRestoresHistoryInsteadOfLoading() {
        // The two pushed entries stand for pages the user visited, and recreate() saves and then
        // restores the instance state.
        ActivityController<Website305277> controller = Robolectric.buildActivity(Website305277.class).setup();
        shadowOf(webView(controller.get())).pushEntryToHistory("file:///android_asset/Website305277/index.html");
        shadowOf(webView(controller.get())).pushEntryToHistory("file:///android_asset/Website305277/second.html");

        // The restored view must show the last entry and still be able to go back, which a fresh
        // load of the default page would not give.
        WebView restored = webView(controller.recreate().get());
        assertEquals("file:///android_asset/Website305277/second.html", shadowOf(restored).getLastLoadedUrl());
        assertTrue(restored.canGoBack());
    }

    @Test
    public void refreshReloadsAndShowsSpinnerWhileLoading() {
        // Only create() runs first, so the page start reaches the client before the options menu
        // is built, and the menu must pick up the loading state when it is created.
        ActivityController<Website275001> controller = Robolectric.buildActivity(Website275001.class).create();
        WebView webView = webView(controller.get());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "file:///android_asset/Website275001/index.html", null);
        controller.start().resume().visible();

        MenuItem refresh = menu(controller.get()).findItem(R.id.refresh);
        // While a page loads, the refresh item's action view is a ProgressBar; onPageFinished
        // clears it and the next onPageStarted brings it back.
        assertTrue(refresh.getActionView() instanceof ProgressBar);
        client.onPageFinished(webView, "file:///android_asset/Website275001/index.html");
        assertNull(refresh.getActionView());
        client.onPageStarted(webView, "file:///android_asset/Website275001/index.html", null);
        assertTrue(refresh.getActionView() instanceof ProgressBar);

        // A true result means the item was handled, and exactly one reload must follow.
        assertTrue(menu(controller.get()).performIdentifierAction(R.id.refresh, 0));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void backKeyGoesBackInHistoryThenLeaves() {
        Activity activity = Robolectric.buildActivity(Website305273.class).setup().get();
        // With two entries the web view can go back once; after that goBack it can't, so the
        // second press finishes the activity.
        shadowOf(webView(activity)).pushEntryToHistory("file:///android_asset/Website305273/index.html");
        shadowOf(webView(activity)).pushEntryToHistory("file:///android_asset/Website305273/second.html");

        // Both ACTION_DOWN and ACTION_UP are sent, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheWebView() {
        // The web view is captured before resume() so the two checks show the activity passed each
        // call on to it.
        ActivityController<Website305275> controller = Robolectric.buildActivity(Website305275.class).create().start();
        WebView webView = webView(controller.get());
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
    }

    @Test
    public void sharedMenuItemsStartTheirScreens() {
        for (int i = 0; i < SCREENS.length; i++) {
            Activity activity = Robolectric.buildActivity(SCREENS[i].asSubclass(Activity.class)).setup().get();
            for (int item : SCREEN_ITEMS)
                assertNotNull(menu(activity).findItem(item));
            // The modulo wraps the last screen to the first: for i = 3, next = (3 + 1) % 4 = 0, so
            // Website305277 opens Website275001.
            int next = (i + 1) % SCREENS.length;
            assertTrue(menu(activity).performIdentifierAction(SCREEN_ITEMS[next], 0));
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own start.
            assertEquals(SCREENS[next].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        Activity activity = Robolectric.buildActivity(Website275001.class).setup().get();
        // An item outside the shared four must be left unhandled and start no screen.
        assertFalse(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startupDialogShowsOnlyOnFirstStart() {
        // Each Robolectric test starts with empty shared preferences, so this first screen finds
        // the flag unset and shows dialog 0.
        Activity first = Robolectric.buildActivity(Website275001.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Integer.valueOf(0), shadowOf(first).getLastShownDialogId());
        assertTrue(dialog.isShowing());
        assertEquals(first.getString(R.string.startup_dialog_title), shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // The button's dismissal is posted to the main looper, so the looper must be idled before
        // isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The second screen shares the preferences, so the flag is already set and no dialog id is
        // recorded.
        Activity second = Robolectric.buildActivity(Website305273.class).setup().get();
        assertNull(shadowOf(second).getLastShownDialogId());
    }

    @Test
    public void actionBarShowsHomeIconAndKeepsStyleAfterRestart() {
        ActivityController<Website305277> controller = Robolectric.buildActivity(Website305277.class).setup();
        SherlockActivity activity = controller.get();
        ActionBar bar = activity.getSupportActionBar();
        int style = activity.getResources().getInteger(R.integer.action_bar_style);
        // The display options must equal the resource value exactly, and the home view must show
        // button_grid.
        assertEquals(style, bar.getDisplayOptions());
        ImageView home = (ImageView) activity.getWindow().getDecorView().findViewById(android.R.id.home);
        assertEquals(R.drawable.button_grid, shadowOf(home.getDrawable()).getCreatedFromResId());

        // Changing the options by hand and then restarting checks that the style is put back on
        // the way to the foreground, not only in create.
        bar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        controller.pause().stop().restart().start();
        assertEquals(style, bar.getDisplayOptions());
    }

    @Test
    public void downloadIsHandedToViewerOnlyWhenComplete() {
        Activity activity = Robolectric.buildActivity(Website305273.class).setup().get();
        DownloadListener listener = shadowOf(webView(activity)).getDownloadListener();

        // With a MIME type, the listener starts ACTION_VIEW on the download URL.
        listener.onDownloadStart("http://127.0.0.1/file.pdf", "agent", null, "application/pdf", 1234);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/file.pdf"), viewer.getData());

        // The same call with an empty MIME type must start nothing, so getNextStartedActivity
        // returns null.
        listener.onDownloadStart("http://127.0.0.1/file.pdf", "agent", null, "", 1234);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
