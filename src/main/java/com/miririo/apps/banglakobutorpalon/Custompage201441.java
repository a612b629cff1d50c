/*
 * Displays a single web page inside an action-bar activity. onCreate configures the WebView and
 * attaches its chrome, page and download handlers. It then loads one of three things: an asset
 * page named in the launching intent, the state saved before recreation, or a default url taken
 * from string resources. The page client shows a spinner in the refresh menu item while loading
 * and records this in progressPending, which the menu code reads if it is built late. Lifecycle
 * callbacks drive the ad banner helper and pair WebView pause and resume with cookie syncing. Urls
 * that begin with custompage or end in .pdf are handed to other activities.
 */
package com.miririo.apps.banglakobutorpalon;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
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

public class Custompage201441 extends SherlockActivity {

	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs; showProgress and hideProgress check it because page
	 * loads can start before the menu exists.
	 */
	private MenuItem refreshItem;
	private static NavigationListFactory navigationListFactory = new NavigationListFactory();
	/**
	 * -1 means no theme has been chosen yet; onCreate fills it in from ActionBarHelper, and
	 * onStart applies it again on every start.
	 */
	int themeId = -1;
    
	// Calls a no-argument WebView method by name, ignoring any failure
	private void invokeWebViewMethod(String method)
	{
		if (webView != null)
		{
			try
			{
				// The lookup is by name at run time, so a WebView with no public no-argument
				// method of that name throws NoSuchMethodException here and nothing is called.
				Method m = WebView.class.getMethod(method);
				m.invoke(webView);
			}
			catch (NoSuchMethodException e) {}
			catch (IllegalAccessException e) {}
			catch (InvocationTargetException e) {}
		}
	}

	// Accepts a local asset url only if its path has no parent-folder segment
	private static boolean staysInAssetFolder(String url)
	{
		// Percent escapes are decoded by getPath, so an encoded parent step is still seen; a null
		// path, as from a url with no path part, is rejected.
		String path = Uri.parse(url).getPath();
		if (path == null)
			return false;
		// Example: /android_asset/Custompage201441/a\..\b splits into segments that include .., so
		// it fails, while /android_asset/Custompage201441/a..b passes.
		for (String segment : path.split("[/\\\\]"))
		{
			if (segment.equals(".."))
				return false;
		}
		return true;
	}

	protected final void showProgress() {
		if (refreshItem != null) {
			// The progress layout takes the place of the item's normal icon until hideProgress
			// clears it.
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	private int selectedIndex = -1;
	boolean pendingLoad = false, progressPending = false, geolocationEnabled = false;
	private boolean zoomEnabled = true;

	@Override
	public void onBackPressed() {
		AdBannerHelper.leave(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to supply webView1 and contentLayout, which are looked up below.
		setContentView(R.layout.custompage201441);
		
		if(this.themeId == -1) {
			this.themeId = ActionBarHelper.getThemeId(this);
		}

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setNavigationList(actionBar, false, navigationListFactory.create(this, "list"));
			ActionBarHelper.applyTheme(actionBar, themeId);
		}

		// onPause and onResume call CookieSyncManager.getInstance, which needs this instance to
		// have been created first.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
	
		webView.setWebChromeClient(new ChromeClient201441());
		
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		
		webView.setWebViewClient(new WebClient201441());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		
		webView.getSettings().setDomStorageEnabled(true);
		
		// setPluginState is only called above ECLAIR_MR1; earlier devices skip it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// One flag drives zoom controls, zoom support, overview mode and wide viewport together,
		// so changing zoomEnabled changes all four.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		webView.setDownloadListener(new DownloadListener201441());

		String page = "";
		Intent intent = getIntent();
		
		if(intent != null) {
			page = intent.getStringExtra("com.miririo.apps.banglakobutorpalon.NAVIGATION_PAGE");
		}
		
		if(page!= null && !page.equals("") && staysInAssetFolder("file:///android_asset/Custompage201441" + page)) {
			String url = "file:///android_asset/Custompage201441" + page;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null)
			webView.restoreState(savedInstanceState);
		else
			webView.loadUrl(getString(R.string.Custompage201441_webview_content));

		AdBannerHelper.attach(this, (LinearLayout)findViewById(R.id.contentLayout), AdPosition.NONE);
		PageTracker.track(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			// showDialog(0) gets DialogFactory's dialog; other ids fall to the default, which
			// returns null.
			dialog = DialogFactory.create(this);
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
		inflater.inflate(R.menu.default_options_menu, menu);
		// refreshItem stays null if neither inflated menu has a refresh item, and the progress
		// calls then do nothing.
		refreshItem = menu.findItem(R.id.refresh);
		if (progressPending)
			showProgress();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		AdBannerHelper.destroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The WebView's history is used before the activity's own back handling, so back steps
		// through pages before leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
        case R.id.refresh:
        	if (webView != null)
        		webView.reload();
        	break;
		default:
			// result turns false only when both ActionBarHelper and the superclass decline the
			// item, so the menu system keeps looking.
			if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item))
				result = false;
		}
		return result;
	}

	@Override
	protected void onPause() {
		// The ad helper is paused before super.onPause, and onResume resumes it only after the
		// WebView and cookie syncing restart.
		AdBannerHelper.pause();
		AdBannerHelper.pauseActivity(this);
		
		super.onPause();
		invokeWebViewMethod("onPause");
		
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
		
		AdBannerHelper.resume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved WebView state is what onCreate passes to restoreState when no intent page
		// applies.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdBannerHelper.start(this);
		ActionBarHelper.updateTheme(getSupportActionBar(), themeId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdBannerHelper.stop();
	}


	private class ChromeClient201441 extends WebChromeClient 
	{

    	@Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	    {
	        // Script alerts appear as a native dialog that takes the alert text as its message.
	        new AlertDialog.Builder(Custompage201441.this)
	            .setTitle(R.string.default_dialog_title)
	            .setMessage(message)
	            .setPositiveButton(android.R.string.ok,
	                    new AlertDialog.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            result.confirm();
	                        }
	                    })
	            .setCancelable(false)
	            .create()
	            .show();
	        
	        // Returning true tells the WebView the alert is handled here, so it waits for confirm
	        // instead of showing its own dialog.
	        return true;
	    }
    	
    	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    		callback.invoke(origin, true, false);
    	}
    }

    private class WebClient201441 extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Recording the flag before showProgress lets onCreateOptionsMenu show the spinner if
			// the menu is built after loading started.
			progressPending = true;
			showProgress();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgress();
			progressPending = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Case-insensitive prefix test on the first ten characters; for urls shorter than ten
			// characters the length check skips it, so substring cannot throw.
			if (url.length() >= 10 && url.substring(0, 10).toLowerCase().equals("custompage")) {
				AdBannerHelper.leave(Custompage201441.this);
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("(", "%28").replace(")", "%29"))));
					return true;
				}
				catch (Exception ex) { }
			}
			else if (url.length() >= 4 && url.substring(url.length() - 4).toLowerCase().equals(".pdf")) {
				AdBannerHelper.leave(Custompage201441.this);
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Only the parentheses in the pdf url are escaped before it is added to the
					// viewer url; the intent is typed text/html.
					intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + url.replace("(", "%28").replace(")", "%29")), "text/html");
				    startActivity(intent);
					return true;
				}
				catch (Exception ex) { }
			}
			
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			String summary = "<font color=\"red\"><b>Page load error</b></font>";
			String errorMessage = "Oops! The page didn't load correctly. Please re-check the url or check if your device is connected to the internet and try refreshing the page.";
			
			// Timeout, connect, and host-lookup or unknown errors each get their own heading; any
			// other code keeps the red Page load error text.
			if (errorCode == WebViewClient.ERROR_TIMEOUT)
			{
				summary = "<font color=\"brown\"><b>Connection timed out</b></font>";
				errorMessage = "Sorry, the server is taking too much time to connect now. Please check if your device is connected to the internet, then try later.";
			}
			else if (errorCode == WebViewClient.ERROR_CONNECT)
			{
				summary = "<font color=\"blue\"><b>Server down</b></font>";
				errorMessage = "Sorry, cannot connect to the server now. Please check if your device is connected to the internet, then try later.";
			}
			else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_UNKNOWN)
			{
				summary = "<font color=\"brown\"><b>Invalid address</b></font>";
				errorMessage = "Sorry, cannot connect to the server. Maybe there is an error in the address.";
			}
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				if(errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION)
				{
					summary = "<font color=\"blue\"><b>Auth required</b></font>";
					errorMessage = "Sorry, cannot connect to the server.";
				}
				else if(errorCode == WebViewClient.ERROR_REDIRECT_LOOP)
				{
					summary = "<font color=\"brown\"><b>Invalid address</b></font>";
					errorMessage = "Sorry, cannot connect to the server.";
				}
			}
					
			// The error page is loaded into the same view, with the WebView's own description
			// placed between the heading and the message.
			view.loadDataWithBaseURL("fake://error", summary + "<br/><br/>" + description + "<br/><br/>" + errorMessage, "text/html", "UTF-8", null);
		}
	}
	
	private class DownloadListener201441 implements DownloadListener
	{
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try
            {
                // A url that no installed activity can view leaves the download unhandled, without
                // an error.
                startActivity(i);
            }
            catch (ActivityNotFoundException ex) { }
        }
	}
}
