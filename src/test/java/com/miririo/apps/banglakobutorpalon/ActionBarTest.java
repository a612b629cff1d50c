/*
 * Robolectric tests that start pages and check the action bar behaviour the shared helpers give
 * them: the drop-down of pages, the refresh progress, the About item and the bar colour. Pages are
 * started and their views found through TestPages, and idle runs queued work before a check
 * depends on it.
 */
package com.miririo.apps.banglakobutorpalon;

import static com.miririo.apps.banglakobutorpalon.TestPages.idle;
import static com.miririo.apps.banglakobutorpalon.TestPages.shown;
import static com.miririo.apps.banglakobutorpalon.TestPages.start;
import static com.miririo.apps.banglakobutorpalon.TestPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {

	@Test
	public void dropDownNamesThePagesShowsTheCurrentOneAndStartsAnother() {
		// Page i must sit at index i of the drop-down, since NavigationList takes its selection
		// from the activity's position in PAGES.
		Class<?>[] pages = NavigationListFactory.PAGES;
		for (int i = 0; i < pages.length; i++) {
			Activity page = start(pages[i]);
			Spinner list = shown(page, Spinner.class);
			assertEquals(8, list.getAdapter().getCount());
			assertEquals("Page 1", list.getAdapter().getItem(0));
			assertEquals(i, list.getSelectedItemPosition());
			// Picking the entry already shown must start nothing, because NavigationList skips the
			// current position.
			list.getOnItemSelectedListener().onItemSelected(list, null, i, i);
			assertNull(shadowOf(page).getNextStartedActivity());

			// Wraps round, so the last page, index 7, picks index 0.
			int other = (i + 1) % pages.length;
			// What the drop-down does when the user picks an entry
			list.getOnItemSelectedListener().onItemSelected(list, null, other, other);
			assertEquals(pages[other].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void refreshShowsProgressWhileAPageLoadsAndReloads() {
		for (Class<?> pageClass : TestPages.ONE_OF_EACH_KIND) {
			Activity page = start(pageClass);
			// Runs pending work so the page is at rest before checking that no progress is shown.
			idle();
			assertNull(shown(page, ProgressBar.class));
			// The client's callbacks are called directly in place of a real load.
			webView(page).getWebViewClient().onPageStarted(webView(page), "file:///android_asset/a.html", null);
			assertNotNull(shown(page, ProgressBar.class));
			// The progress must survive a menu rebuild while the load is still running.
			page.invalidateOptionsMenu();
			idle();
			assertNotNull(shown(page, ProgressBar.class));
			webView(page).getWebViewClient().onPageFinished(webView(page), "file:///android_asset/a.html");
			assertNull(shown(page, ProgressBar.class));

			// The refresh item is handled and reloads the WebView exactly once.
			assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
			assertEquals(1, shadowOf(webView(page)).getReloadInvocations());
		}
	}

	@Test
	public void aboutItemShowsNameAndVersionAndOtherItemsFallThrough() {
		for (Class<?> pageClass : TestPages.ONE_OF_EACH_KIND) {
			Activity page = start(pageClass);
			// Home is not the About item, so handleMenuItem returns false, the click falls through
			// and no dialog appears.
			assertFalse(shadowOf(page).clickMenuItem(android.R.id.home));
			assertNull(ShadowAlertDialog.getLatestAlertDialog());

			assertTrue(shadowOf(page).clickMenuItem(R.id.about));
			AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(about.isShowing());
			assertEquals("Bangla Kobutor Palon", shadowOf(about).getTitle());
			// The version comes from the manifest's versionName, read by DialogFactory.
			assertEquals("1.0", shadowOf(about).getMessage());
			about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(about.isShowing());
			// The latest dialog is kept across loop turns, so it is cleared before the next page
			// checks that there is none.
			ShadowAlertDialog.reset();
		}
	}

	/**
	 * Reads the background field of the framework's action bar container by reflection. It must be
	 * a ColorDrawable for the cast to hold.
	 */
	private static int barColour(Activity page) {
		int container = page.getResources().getIdentifier("action_bar_container", "id", "android");
		Object background = ReflectionHelpers.getField(page.findViewById(container), "mBackground");
		return ((ColorDrawable) background).getColor();
	}

	@Test
	public void actionBarTakesTheAppColourOnCreateAndOnStart() {
		for (Class<?> pageClass : TestPages.ONE_OF_EACH_KIND) {
			ActivityController<? extends Activity> controller = start(pageClass, null);
			SherlockActivity page = (SherlockActivity) controller.get();
			int appColour = page.getResources().getColor(R.color.action_bar);
			assertEquals(appColour, barColour(page));

			// Paints the bar black, then takes the page through pause, stop and restart, so the
			// app colour must be applied again.
			page.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF000000));
			controller.pause().stop().restart();
			assertEquals(appColour, barColour(page));
		}
	}
}
