/*
 * Shows one web page inside an activity. onCreate configures the WebView, picks what to load and
 * sets up the action bar. The lifecycle callbacks report to ActivityLifecycleHelper and keep
 * cookie syncing and the WebView's own pause state in step. The nested WebViewClient toggles the
 * refresh item's spinner on page start and finish, recording the state in showProgress so a menu
 * built mid-load can show it at once. The nested DownloadListener opens a download with an
 * ACTION_VIEW intent when enough details are known. The back key first steps back through the
 * WebView's history.
 */
package com.quareren.banglatv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website275001 extends SherlockActivity {
	/**
	 * Shared by every instance; used only to fetch the home-button icon in onCreate.
	 */
	private static IconProvider iconProvider = new IconProvider();
	/**
	 * -1 means no style chosen yet, so onCreate asks ActionBarHelper for one; onStart reapplies
	 * the same value each time.
	 */
	int actionBarStyle = -1;
	private int pendingStyle = -1;
	boolean extraFlag = false;
	/**
	 * Assigned in onCreateOptionsMenu and null before that, which is why both indicator methods
	 * check it.
	 */
	private MenuItem refreshItem;
	WebView webView;
	/**
	 * True from onPageStarted until onPageFinished, so a menu created while a page is loading can
	 * show the spinner straight away.
	 */
	boolean showProgress = false;
	/**
	 * Read once in onCreate; changing it afterwards does not touch the already configured WebView.
	 */
	boolean geolocationEnabled = false;
	/**
	 * One switch for four WebView settings in onCreate: zoom controls, zoom support, overview mode
	 * and wide viewport.
	 */
	private boolean zoomEnabled = true;

	// Calls a no-argument WebView method by name, ignoring it where it is not available.
	private void invokeWebViewMethod(String methodName) {
	    if (webView == null)
	        return;
        try
        {
            // getMethod finds public methods only; when the running platform lacks the method,
            // NoSuchMethodException is swallowed below and the call becomes a silent no-op.
            Method method = WebView.class.getMethod(methodName);
            // An exception thrown inside the WebView method arrives wrapped in
            // InvocationTargetException and is dropped as well.
            method.invoke(webView);
        }
        catch (NoSuchMethodException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
    }

    protected final void showProgressIndicator() {
        if (refreshItem != null) {
            // Replaces the refresh icon with the indeterminate progress layout.
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgressIndicator() {
        if (refreshItem != null) {
            // Null removes the action view, so the item shows its normal icon again.
            refreshItem.setActionView(null);
        }
    }

	@Override
    public void onBackPressed() {
        // The helper runs before the default handling, which may finish the activity.
        ActivityLifecycleHelper.onActivityBackPressed(this);
        super.onBackPressed();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.website275001);

        // Only the -1 marker triggers the lookup, so a style already set before onCreate is kept.
        if (actionBarStyle == -1)
        	actionBarStyle = ActionBarHelper.getStyle(this);
        ActionBar actionBar = getSupportActionBar();
        // The support action bar can be null, for example with a theme that has none; styling is
        // then skipped.
        if (actionBar != null) {
        	ActionBarHelper.setupHome(actionBar,  false, iconProvider.getIcon(this, "button_grid"));
        	ActionBarHelper.applyStyle(this, actionBar, actionBarStyle);
        }
		// CookieSyncManager.getInstance() in onResume and onPause needs this instance to exist
		// first.
		CookieSyncManager.createInstance(this);

        // The layout must contain a WebView with id webView1, otherwise the calls below throw
        // NullPointerException.
        webView = (WebView)findViewById(R.id.webView1);
        webView.setWebChromeClient(new Website275001ChromeClient());
        if (geolocationEnabled)
        	webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new Website275001WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
        // Example: for package p the databases go under /data/data/p/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// ECLAIR_MR1 is API level 7 and setPluginState arrived in level 8, so older devices skip
		// this call.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
	    webView.setDownloadListener(new Website275001DownloadListener(this));

		// getStringExtra returns null when the extra is absent, so both null and the empty string
		// mean no page was requested.
		String pageToLoad = "";
        Intent intent = this.getIntent();
        if (intent != null)
        	pageToLoad = intent.getStringExtra("com.quareren.banglatv.NAVIGATION_PAGE");
        if (pageToLoad != null && !pageToLoad.equals("")) {
        	String fullUrl = "file:///android_asset/Website275001" + pageToLoad;
			webView.loadUrl(fullUrl);
        } else if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website275001_webview_content));
        }

  		ActivityLifecycleHelper.setupLayout(this, (LinearLayout) findViewById(R.id.contentLayout), AdPosition.NONE);

		StartupHelper.init(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        switch (id) {
        // Dialog id 0 is built by DialogFactory; any other id falls to the default, which returns
        // null.
        case 0:
        	dialog = DialogFactory.createDialog(this);
        	break;
        
        default:
        	dialog = super.onCreateDialog(id);
        	break;
        }
        return dialog;
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getSupportMenuInflater();
    	inflater.inflate(R.menu.webview_options_menu, menu);
    	// Items from the menu resource come first, then ActionBarHelper adds its own to the same
    	// menu.
    	ActionBarHelper.addMenuItems(inflater, menu);
        // Null when the menu has no refresh item; the indicator methods then do nothing.
        refreshItem = menu.findItem(R.id.refresh);
    	// Restores the spinner if a page is still loading when the menu is created or recreated.
    	if (showProgress)
    	    showProgressIndicator();
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	protected void onDestroy() {
        ActivityLifecycleHelper.onActivityDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // While the WebView has history, Back only navigates within it and the key is consumed; at
	    // the first page the event goes to super, which leads to the normal back handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Starts true, so refresh counts as handled even when webView is null; for other items
    	// ActionBarHelper gets the first chance, and only if it declines does the superclass
    	// decide.
    	boolean handled = true;
        switch (item.getItemId()) {
        case R.id.refresh:
        	if (webView != null)
        		webView.reload();
        	break;
        
        default:
        	if (!ActionBarHelper.handleMenuItem(this, item))
        		handled = super.onOptionsItemSelected(item);
        	break;
        }
        return handled;
    }

	@Override
	protected void onPause() {
        // The helper is told before super.onPause, mirroring onResume where it is told last.
        ActivityLifecycleHelper.onActivityPause(this);
		super.onPause();
	    invokeWebViewMethod("onPause");
		// Cookie syncing stops while the activity is in the background; onResume starts it again.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
        ActivityLifecycleHelper.onActivityResume(this);
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView's history goes into the same bundle; onCreate restores it only when no page
		// extra was given.
		webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onActivityStart(this);
        // Reapplies the style chosen in onCreate whenever the activity becomes visible again.
        ActionBarHelper.updateStyle(getSupportActionBar(), actionBarStyle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onActivityStop(this);
    }

    private class Website275001WebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
	        hideProgressIndicator();
	        // Clearing the flag means a menu created after loading finishes shows the plain
	        // refresh icon.
	        showProgress = false;
		}

		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
	        showProgressIndicator();
	        // Lets onCreateOptionsMenu show the spinner if the menu is built after loading began.
	        showProgress = true;
		}
    }

    private class Website275001ChromeClient extends WebChromeClient {
    }

    // Hands downloads over to an external viewer.
    private class Website275001DownloadListener implements DownloadListener {

        /**
         * The activity that started the listener; used only to launch the viewer intent.
         */
        private Context mContext;

		public Website275001DownloadListener(SherlockActivity _activity) {
			super();
            mContext = _activity;
        }

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A null user agent becomes "unknown" so it passes the check below, whereas an empty
            // one is turned into null next and blocks the launch.
            if (userAgent == null)
                userAgent = "unknown";
            // Empty strings are normalised to null so a single null test per value covers both
            // cases below.
            if ((url != null) && (url.length() == 0))
            	url = null;
            if ((userAgent != null) && (userAgent.length() == 0))
            	userAgent = null;
            if ((mimetype != null) && (mimetype.length() == 0))
            	mimetype = null;
            String filenameguess = URLUtil.guessFileName(url, contentDisposition, mimetype);
            // All five conditions must hold; for example a response without a known length reports
            // -1 and the download is ignored with no log line.
            if (url != null && userAgent != null && contentLength != -1 && filenameguess != null && mimetype != null) {
            	Uri dataUri = Uri.parse(url);
            	String message = "launching intent for '" + url + " ' with mime-type '" + mimetype + "'";
            	Log.i("Website275001", message);
				try {
					// Lets another app registered for this mime type open the URL; if none exists
					// startActivity throws and the catch below only logs it.
					Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(dataUri, mimetype);
	            	mContext.startActivity(intent);
				} catch (Exception e) {
	            	message = "Error while launching intent for url '" + url + "'";
	            	Log.i("Website275001", message);
				}
            }

		}
    }
}
