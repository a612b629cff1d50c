package com.miririo.apps.banglakobutorpalon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// Starts the app's pages as the host does and finds what they show
final class TestPages {

	// One page whose WebView clients are inner classes and one whose clients are separate classes
	static final Class<?>[] ONE_OF_EACH_KIND = { Custompage201439.class, Custompage201445.class };

	private TestPages() {
	}

	static ActivityController<? extends Activity> start(Class<?> page, Intent intent) {
		return Robolectric.buildActivity(page.asSubclass(Activity.class), intent).setup();
	}

	static Activity start(Class<?> page) {
		return start(page, null).get();
	}

	static WebView webView(Activity page) {
		return (WebView) page.findViewById(R.id.webView1);
	}

	static String content(Class<?> page) {
		return "file:///android_asset/" + page.getSimpleName() + "/index.html";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The first shown view of that type in the page's window, or null
	static <T extends View> T shown(Activity page, Class<T> type) {
		return shown(page.getWindow().getDecorView(), type);
	}

	private static <T extends View> T shown(View view, Class<T> type) {
		if (type.isInstance(view) && view.isShown())
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = shown(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
