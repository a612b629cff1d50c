/*
 * Robolectric tests that start each page in NavigationListFactory.PAGES and call its
 * WebViewClient, WebChromeClient and download listener directly. Each call is checked only by what
 * that callback did: activities started, read from the activity shadow; data loaded, read from the
 * WebView shadow; and dialogs, read from ShadowAlertDialog. The download test turns on activity
 * checking for its second loop only, so there an intent no app can handle fails when started.
 */
package com.miririo.apps.banglakobutorpalon;

import static com.miririo.apps.banglakobutorpalon.TestPages.idle;
import static com.miririo.apps.banglakobutorpalon.TestPages.start;
import static com.miririo.apps.banglakobutorpalon.TestPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Each test runs every page's own clients, whether inner classes of the page or separate ones
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {

	@Test
	public void pdfAndCustompageLinksGoToTheSystemAndOthersLoadInTheWebView() {
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			Activity page = start(pageClass);
			WebView webView = webView(page);
			WebViewClient client = webView.getWebViewClient();

			// A .pdf link is taken over (true) and opened through the Docs viewer. The expected
			// string shows "(" and ")" escaped as %28 and %29, while the scheme and slashes stay
			// as they are.
			assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/a(1).pdf"));
			Intent viewer = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, viewer.getAction());
			assertEquals("http://docs.google.com/viewer?url=http://example.com/a%281%29.pdf", viewer.getDataString());

			// A link with a custompage scheme leaves unchanged in a VIEW intent for the system to
			// resolve.
			assertTrue(client.shouldOverrideUrlLoading(webView, "custompage201441:/index.html"));
			Intent custom = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, custom.getAction());
			assertEquals("custompage201441:/index.html", custom.getDataString());

			// "custompage" inside an http path does not count. false lets the WebView load it, and
			// no intent may be started.
			assertFalse(client.shouldOverrideUrlLoading(webView, "http://example.com/custompage.html"));
			assertNull(shadowOf(page).getNextStartedActivity());
		}
	}

	@Test
	public void loadErrorsShowTheErrorPageThatFitsTheCode() {
		// Codes pair with summaries by index. HOST_LOOKUP, UNKNOWN and REDIRECT_LOOP all expect
		// "Invalid address", and FILE_NOT_FOUND expects the generic "Page load error".
		int[] codes = { WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_HOST_LOOKUP,
				WebViewClient.ERROR_UNKNOWN, WebViewClient.ERROR_PROXY_AUTHENTICATION, WebViewClient.ERROR_REDIRECT_LOOP,
				WebViewClient.ERROR_FILE_NOT_FOUND };
		String[] summaries = { "Connection timed out", "Server down", "Invalid address", "Invalid address", "Auth required",
				"Invalid address", "Page load error" };
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			WebView webView = webView(start(pageClass));
			for (int i = 0; i < codes.length; i++) {
				webView.getWebViewClient().onReceivedError(webView, codes[i], "the description", "http://example.com/");
				// The error HTML is whatever the client last passed to loadDataWithBaseURL. It is
				// also the assertion message, so a failure prints the page.
				String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
				assertTrue(page, page.contains("<b>" + summaries[i] + "</b>"));
				assertTrue(page.contains("the description"));
			}
			// The base URL is checked once per page, after the last code.
			assertEquals("fake://error", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
		}
	}

	@Test
	public void downloadsGoToTheSystem() {
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			Activity page = start(pageClass);
			// Arguments are URL, user agent, an empty content disposition, MIME type and a length
			// of 10.
			shadowOf(webView(page)).getDownloadListener().onDownloadStart("http://example.com/f.zip", "agent", "", "application/zip", 10);
			Intent download = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals("http://example.com/f.zip", download.getDataString());
		}

		// With no app that opens the link, the download is dropped and the page stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, the VIEW intent has no handler. The page must absorb that
		// failure and not finish.
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			Activity page = start(pageClass);
			shadowOf(webView(page)).getDownloadListener().onDownloadStart("http://example.com/f.zip", "agent", "", "application/zip", 10);
			assertFalse(page.isFinishing());
		}
	}

	@Test
	public void javaScriptAlertShowsADialogWhoseOkConfirms() {
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			Activity page = start(pageClass);
			// An array so the anonymous receiver can set the flag.
			final boolean[] answered = { false };
			JsResult result = new JsResult(new JsResult.ResultReceiver() {
				public void onJsResultComplete(JsResult r) {
					answered[0] = true;
				}
			});
			// true means the client shows the alert itself instead of leaving it to the WebView.
			assertTrue(shadowOf(webView(page)).getWebChromeClient().onJsAlert(webView(page), "http://example.com/", "Hello", result));

			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(page.getString(R.string.default_dialog_title), shadowOf(alert).getTitle());
			assertEquals("Hello", shadowOf(alert).getMessage());
			// Not cancelable, so only a button can complete the result.
			assertFalse(shadowOf(alert).isCancelable());
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs the click's queued work on the main looper; the result then reports true only
			// if confirm was called.
			idle();
			assertTrue(answered[0] && result.getResult());
		}
	}

	@Test
	public void geolocationPromptsAreGranted() {
		for (Class<?> pageClass : NavigationListFactory.PAGES) {
			final Object[] answer = new Object[3];
			webView(start(pageClass)).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.com",
					(origin, allow, retain) -> {
						answer[0] = origin;
						answer[1] = allow;
						answer[2] = retain;
					});
			assertEquals("http://example.com", answer[0]);
			// Access is granted but not retained, so the prompt is answered anew each time.
			assertEquals(true, answer[1]);
			assertEquals(false, answer[2]);
		}
	}
}
