/*
 * Drives the page's progress display from the load callbacks, routes two kinds of link out of the
 * WebView and replaces a failed page with an HTML error message. Other links, and any link whose
 * hand-off throws, are loaded by the WebView itself.
 */
package com.miririo.apps.banglakobutorpalon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the refresh progress of Custompage201445 while a page loads, hands "custompage" and ".pdf"
 * links to the system and shows an error page when a load fails.
 */
class Custompage201445WebViewClient extends WebViewClient {

	private final Custompage201445 activity;

	Custompage201445WebViewClient(Custompage201445 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Raised before the progress is shown and, in onPageFinished, lowered only after it is
		// hidden, so the flag is set whenever the progress is up.
		activity.showProgressOnMenu = true;
		activity.showRefreshProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideRefreshProgress();
		activity.showProgressOnMenu = false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The length checks keep substring in range. Both matches ignore case, so a link ending in
		// ".PDF" still counts as a PDF.
		if (url.length() >= 10 && url.substring(0, 10).toLowerCase().equals("custompage")) {
			AdBannerHelper.leave(activity);
			try {
				// Only parentheses are percent-encoded, so a(1) becomes a%281%29. Returning true
				// stops the WebView loading the link.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("(", "%28").replace(")", "%29"))));
				return true;
			} catch (Exception ex) {
			}
		} else if (url.length() >= 4 && url.substring(url.length() - 4).toLowerCase().equals(".pdf")) {
			AdBannerHelper.leave(activity);
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The PDF opens as an HTML page of an online viewer, with the PDF's address
				// appended unencoded apart from its parentheses.
				intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + url.replace("(", "%28").replace(")", "%29")), "text/html");
				activity.startActivity(intent);
				return true;
			} catch (Exception ex) {
			}
		}

		// Reached for any other link, or when building or starting the intent threw. The base
		// client lets the WebView load the URL itself.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		String summary = "<font color=\"red\"><b>Page load error</b></font>";
		String errorMessage = "Oops! The page didn't load correctly. Please re-check the url or check if your device is connected to the internet and try refreshing the page.";

		// Codes not matched here or below keep the red generic message. ERROR_UNKNOWN shares the
		// invalid-address text with a failed host lookup.
		if (errorCode == WebViewClient.ERROR_TIMEOUT) {
			summary = "<font color=\"brown\"><b>Connection timed out</b></font>";
			errorMessage = "Sorry, the server is taking too much time to connect now. Please check if your device is connected to the internet, then try later.";
		} else if (errorCode == WebViewClient.ERROR_CONNECT) {
			summary = "<font color=\"blue\"><b>Server down</b></font>";
			errorMessage = "Sorry, cannot connect to the server now. Please check if your device is connected to the internet, then try later.";
		} else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_UNKNOWN) {
			summary = "<font color=\"brown\"><b>Invalid address</b></font>";
			errorMessage = "Sorry, cannot connect to the server. Maybe there is an error in the address.";
		}

		// These two codes exist from API level 14, ICE_CREAM_SANDWICH.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
				summary = "<font color=\"blue\"><b>Auth required</b></font>";
				errorMessage = "Sorry, cannot connect to the server.";
			} else if (errorCode == WebViewClient.ERROR_REDIRECT_LOOP) {
				summary = "<font color=\"brown\"><b>Invalid address</b></font>";
				errorMessage = "Sorry, cannot connect to the server.";
			}
		}

		// The error text replaces the page in this WebView. The description goes into the HTML as
		// given, and failingUrl is not shown.
		view.loadDataWithBaseURL("fake://error", summary + "<br/><br/>" + description + "<br/><br/>" + errorMessage, "text/html", "UTF-8", null);
	}
}
