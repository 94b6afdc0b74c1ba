package com.quareren.banglatv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
}
