package com.quareren.banglatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webView1);
    }

    @Test
    public void eachScreenLoadsItsOwnPage() {
        Class<?>[] screens = { Website275001.class, Website305273.class, Website305275.class, Website305277.class };
        int[] pages = { R.string.Website275001_webview_content, R.string.Website305273_webview_content,
                R.string.Website305275_webview_content, R.string.Website305277_webview_content };
        for (int i = 0; i < screens.length; i++) {
            Activity activity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(activity.getString(pages[i]), shadowOf(webView(activity)).getLastLoadedUrl());
        }
    }

    @Test
    public void downloadIsHandedToViewerOnlyWhenComplete() {
        Activity activity = Robolectric.buildActivity(Website305273.class).setup().get();
        DownloadListener listener = shadowOf(webView(activity)).getDownloadListener();

        listener.onDownloadStart("http://127.0.0.1/file.pdf", "agent", null, "application/pdf", 1234);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/file.pdf"), viewer.getData());

        listener.onDownloadStart("http://127.0.0.1/file.pdf", "agent", null, "", 1234);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
