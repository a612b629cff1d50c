/*
 * Turns a download into a plain VIEW intent on its URL and leaves the choice of app to the system.
 * The user agent, disposition, type and size the WebView passes are not used.
 */
package com.miririo.apps.banglakobutorpalon;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in Custompage201452's WebView to the system.
 */
class Custompage201452DownloadListener implements DownloadListener {

	private final Custompage201452 activity;

	Custompage201452DownloadListener(Custompage201452 activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		// With no app to open the URL, the exception is swallowed and the download does nothing.
		try {
			activity.startActivity(i);
		} catch (ActivityNotFoundException ex) {
		}
	}
}
