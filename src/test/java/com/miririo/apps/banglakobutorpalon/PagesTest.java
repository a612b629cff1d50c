package com.miririo.apps.banglakobutorpalon;

import static com.miririo.apps.banglakobutorpalon.TestPages.content;
import static com.miririo.apps.banglakobutorpalon.TestPages.start;
import static com.miririo.apps.banglakobutorpalon.TestPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * Key of the extra the pages read a path from; the path is appended to the page's asset folder
	 * URL, so "/index.html#top" yields content(page) + "#top".
	 */
	private static final String NAVIGATION_PAGE = "com.miririo.apps.banglakobutorpalon.NAVIGATION_PAGE";

	@Test
	public void launcherStartsTheFirstPageWithItsContent() {
		// The launch intent is resolved from the manifest, so this checks which activity is the
		// launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.miririo.apps.banglakobutorpalon");
		assertEquals(Custompage201439.class.getName(), launch.getComponent().getClassName());

		Activity page = start(Custompage201439.class, launch).get();
		assertEquals(content(Custompage201439.class), shadowOf(webView(page)).getLastLoadedUrl());
	}

	@Test
	public void eachPageLoadsItsOwnAssetPageAndLivesWithoutABanner() throws Exception {
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			ActivityController<? extends Activity> controller = start(pageClass, null);
			Activity page = controller.get();
			assertEquals(content(pageClass), shadowOf(webView(page)).getLastLoadedUrl());
			// open throws if the page's folder lacks index.html, so this fails for a page whose
			// URL points at a missing asset.
			page.getAssets().open(pageClass.getSimpleName() + "/index.html").close();
			// One child in contentLayout means nothing was added beside the WebView.
			assertEquals(1, ((ViewGroup) page.findViewById(R.id.contentLayout)).getChildCount());
			// Runs each lifecycle step so a callback that throws fails the test for that page.
			controller.pause().resume().pause().stop().destroy();
		}
	}

	@Test
	public void navigationPageExtraOpensThatAssetPageAndInnerClientPagesRefuseParentFolders() {
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			Activity page = start(pageClass, new Intent().putExtra(NAVIGATION_PAGE, "/index.html#top")).get();
			assertEquals(content(pageClass) + "#top", shadowOf(webView(page)).getLastLoadedUrl());
		}
		// For these pages a path that climbs out of the folder ("/../x") is dropped, and the
		// page's own index.html loads instead.
		for (Class<?> pageClass : new Class<?>[] { Custompage201439.class, Custompage201441.class, Custompage201442.class, Custompage201443.class }) {
			Activity page = start(pageClass, new Intent().putExtra(NAVIGATION_PAGE, "/../x")).get();
			assertEquals(content(pageClass), shadowOf(webView(page)).getLastLoadedUrl());
		}
	}

	private static void backKeyWalksHistoryThenLeaves(Class<?> pageClass) {
		Activity page = start(pageClass);
		// Two entries give the WebView exactly one step back, from b.html to a.html.
		shadowOf(webView(page)).pushEntryToHistory("file:///android_asset/a.html");
		shadowOf(webView(page)).pushEntryToHistory("file:///android_asset/b.html");
		// Press 0 calls goBack once and the page stays. On press 1 the count must still be 1,
		// because there is nothing left to go back to, so the page finishes instead.
		for (int press = 0; press < 2; press++) {
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
			assertEquals(press == 1, page.isFinishing());
		}
	}

	@Test
	public void backKeyWalksHistoryThenLeavesAnInnerClientPage() {
		backKeyWalksHistoryThenLeaves(Custompage201439.class);
	}

	@Test
	public void backKeyWalksHistoryThenLeavesASeparateClientPage() {
		backKeyWalksHistoryThenLeaves(Custompage201445.class);
	}

	@Test
	public void rotationRestoresTheWebViewHistory() {
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			ActivityController<? extends Activity> controller = start(pageClass, null);
			shadowOf(webView(controller.get())).pushEntryToHistory("file:///android_asset/a.html");
			shadowOf(webView(controller.get())).pushEntryToHistory("file:///android_asset/b.html");
			// The activity's own state, its views' among it, is saved beside the WebView's
			Bundle saved = new Bundle();
			// The saved bundle must hold the view hierarchy key, which shows the activity's own
			// state was saved along with the WebView's.
			controller.saveInstanceState(saved);
			assertTrue(saved.containsKey("android:viewHierarchyState"));

			// recreate destroys the activity and builds a new one from the saved state. The new
			// WebView must be on b.html with a.html still behind it.
			WebView restored = webView(controller.recreate().get());
			assertEquals("file:///android_asset/b.html", restored.getUrl());
			assertTrue(restored.canGoBack());
		}
	}

	@Test
	public void eachPageViewIsLoggedOnce() {
		for (Class<?> pageClass : TestPages.ONE_OF_EACH_KIND) {
			// Cleared per page so the count below sees only the logs from this start.
			ShadowLog.reset();
			start(pageClass);
			// Exactly one PageTracker entry, and its message must name the page class.
			assertEquals(1, ShadowLog.getLogsForTag("PageTracker").size());
			assertTrue(ShadowLog.getLogsForTag("PageTracker").get(0).msg.contains(pageClass.getName()));
		}
	}
}
