/*
 * Shows an HTML page in a WebView inside an action-bar activity with an ad banner. onCreate sets
 * up the action bar and the WebView. It then loads an asset page named by an intent extra, or else
 * the saved WebView state, or else a default URL from resources. The lifecycle callbacks forward
 * to AdBannerHelper and pause or resume the WebView and cookie syncing. The refresh menu item is
 * captured when the menu is built and is switched between its icon and a progress spinner.
 */
package com.miririo.apps.banglakobutorpalon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage201451 extends SherlockActivity {

	private static NavigationListFactory navigationHelper = new NavigationListFactory();
	/**
	 * -1 means the style has not been read yet; onCreate fills it once and onStart reapplies the
	 * stored value.
	 */
	int actionBarStyle = -1;
	private int savedIndex = -1;

	WebView webView;
	boolean restoreRequested = false;
	boolean showProgressOnMenu = false;
	/**
	 * Null until onCreateOptionsMenu runs, so both progress helpers check it before use.
	 */
	private MenuItem refreshMenuItem;
	
	boolean geolocationEnabled = false;

	private boolean zoomEnabled = true;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage201451);
		
		if (actionBarStyle == -1) {
			actionBarStyle = ActionBarHelper.getThemeId(this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setNavigationList(actionBar, false, navigationHelper.create(this, "list"));
			ActionBarHelper.applyTheme(actionBar, actionBarStyle);
		}
		
		// Must run before CookieSyncManager.getInstance is called in onPause and onResume.
		CookieSyncManager.createInstance(this);	
		
		webView = (WebView) findViewById(R.id.webView1);
		
		webView.setWebChromeClient(new Custompage201451ChromeClient(this));
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new Custompage201451WebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Built from the app's package name, so a package a.b gives /data/data/a.b/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Plugin state is set only on API level 8 and above, since ECLAIR_MR1 is level 7.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new Custompage201451DownloadListener(this));

		// go to the page indicated by the intent
		String switchTo = "";
		Intent intent = getIntent();
		if (intent != null) {
			switchTo = intent.getStringExtra("com.miririo.apps.banglakobutorpalon.NAVIGATION_PAGE");
		}

		if (switchTo != null && !switchTo.equals("")) {
			String switchToPage = "file:///android_asset/Custompage201451" + switchTo;
			webView.loadUrl(switchToPage);
		} else
			// restore the page on screen rotation
			if (savedInstanceState != null) {
				// The extra is checked first, so an activity started with one reloads that page
				// when it is recreated instead of restoring its saved history.
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Custompage201451_webview_content));
			}

		LinearLayout hostLayout = (LinearLayout) findViewById(R.id.contentLayout);
		AdBannerHelper.attach(this, hostLayout, AdPosition.NONE);

		PageTracker.track(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog;
		switch (dialogId) {
			case 0:
				dialog = DialogFactory.create(this);
				break;
			default:
				dialog = super.onCreateDialog(dialogId);
		}
		return dialog;
	}
		
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);
	}

	@Override
	protected void onDestroy() {
		AdBannerHelper.destroy(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		AdBannerHelper.leave(this);
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; the key reaches the default handling, which leaves
		// the activity, only when no history is left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView's history, which onCreate hands to restoreState when no page extra is
		// present.
		webView.saveState(outState);
	}
	
	// Invokes a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String methodName) {
		// Reflection calls the WebView method by name; getMethod sees only public methods, so a
		// missing one ends in NoSuchMethodException and no call is made.
		if (webView != null) {
			try {
				Method wvm = WebView.class.getMethod(methodName);
				wvm.invoke(webView);
			} catch (NoSuchMethodException e) {				
			} catch (IllegalAccessException e) {			
			} catch (InvocationTargetException e) {			
			}
		}
	}

	@Override
	protected void onPause() {
		AdBannerHelper.pause();
		AdBannerHelper.pauseActivity(this);
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		AdBannerHelper.resume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdBannerHelper.start(this);
		ActionBarHelper.updateTheme(getSupportActionBar(), actionBarStyle);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdBannerHelper.stop();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Refresh is consumed even when webView is null; other items go to ActionBarHelper first
		// and reach super only if it returns false.
		switch (item.getItemId()) {
		case R.id.refresh:
			if(webView != null) {
				webView.reload();
			}
			result = true;
			break;
		default:
			result = ActionBarHelper.handleMenuItem(this,item) || super.onOptionsItemSelected(item);
		}

 		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		// Looked up after both inflations; it stays null if neither menu defines the refresh id.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (showProgressOnMenu) {
			showRefreshProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	final protected void showRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	final protected void hideRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
	}
	
}
