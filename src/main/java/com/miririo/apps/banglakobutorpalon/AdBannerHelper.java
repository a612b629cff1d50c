/*
 * Stand-in for the ad service. The app bundles no ad network, so no banner is ever placed: with
 * AdPosition.NONE, the only position the pages pass, attach leaves the page's contentLayout as it
 * is, and the other calls, which the pages make through their life cycle, have no banner to act on.
 */
package com.miririo.apps.banglakobutorpalon;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerHelper {

	private AdBannerHelper() {
	}

	public static void attach(Activity activity, LinearLayout layout, AdPosition position) {
	}

	public static void leave(Activity activity) {
	}

	public static void destroy(Activity activity) {
	}

	public static void pause() {
	}

	public static void pauseActivity(Activity activity) {
	}

	public static void resume(Activity activity) {
	}

	public static void start(Activity activity) {
	}

	public static void stop() {
	}
}
