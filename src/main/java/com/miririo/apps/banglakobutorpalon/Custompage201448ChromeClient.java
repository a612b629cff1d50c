/*
 * Puts each JavaScript alert from the page into a modal dialog and answers each geolocation
 * request as soon as it arrives. The page's script stays paused on an alert until its OK button
 * confirms it.
 */
package com.miririo.apps.banglakobutorpalon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers JavaScript alerts with a dialog and grants geolocation prompts for Custompage201448.
 */
class Custompage201448ChromeClient extends WebChromeClient {

	private final Custompage201448 activity;

	Custompage201448ChromeClient(Custompage201448 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(activity)
			.setTitle(R.string.default_dialog_title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming releases the script that called alert(). The dialog is
							// built non-cancelable, so this button is the only way to close it and
							// the call is always made.
							result.confirm();
						}
					})
			.setCancelable(false)
			.create()
			.show();

		// True tells the WebView the alert is handled here, so it shows none of its own.
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Allowed for this origin with retain set to false, so the grant is not kept and the next
		// request is answered again.
		callback.invoke(origin, true, false);
	}
}
