/*
 * Stand-in for the analytics service: a page view is recorded as one log line naming the page's
 * activity.
 */
package com.miririo.apps.banglakobutorpalon;

import android.app.Activity;
import android.util.Log;

public final class PageTracker {

	private PageTracker() {
	}

	public static void track(Activity activity) {
		Log.i("PageTracker", "Page view: " + activity.getClass().getName());
	}
}
