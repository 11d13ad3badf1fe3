/*
 * Robolectric tests of the Html93080 page, a WebView that shows bundled HTML assets. Each test
 * starts from a fresh controller through setup and works with the page's WebView, WebViewClient
 * and activity shadows kept in fields. The tests trace how links are sorted: web links load in
 * place, others become intents for other apps, and failures become toasts. They also cover back,
 * refresh, downloads, saved state, geolocation prompts and the database quota. Started activities
 * are read one by one from the shadow's queue, so each assertion consumes the intent it checks.
 */
package com.solveza.SocialWelfare;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Html93080Test {
    /**
     * The controller is kept so that restoresSavedState can save the state of this same activity.
     */
    private final ActivityController<Html93080> controller = Robolectric.buildActivity(Html93080.class).setup();
    private final Html93080 page = this.controller.get();
    private final ShadowWebView webView = shadowOf(this.page.webView);
    private final ShadowActivity activity = shadowOf(this.page);
    /**
     * The client is captured once, and tests call its callbacks directly instead of loading real
     * pages.
     */
    private final WebViewClient client = this.webView.getWebViewClient();

    private Intent clickLink(String url) {
        // True means the page handled the link itself instead of letting the WebView load it; the
        // URL serves as the failure message.
        assertTrue(url, this.client.shouldOverrideUrlLoading(this.page.webView, url));
        // Null here means the page handled the link without starting any activity.
        return this.activity.getNextStartedActivity();
    }

    @Test
    public void loadsContentPage() {
        // The default page is index.html in the asset folder that bears the class's name.
        assertEquals("file:///android_asset/Html93080/index.html", this.webView.getLastLoadedUrl());
        assertTrue(this.page.getSupportActionBar().isShowing());
        assertEquals("About Social Welfare", this.page.getSupportActionBar().getTitle());
    }

    @Test
    public void loadsNavigationPage() {
        // The NAVIGATION_PAGE extra /contact.html takes the place of /index.html after the folder
        // path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html93080.class).putExtra("com.solveza.SocialWelfare.NAVIGATION_PAGE", "/contact.html");
        Html93080 other = Robolectric.buildActivity(Html93080.class, intent).setup().get();
        assertEquals("file:///android_asset/Html93080/contact.html", shadowOf(other.webView).getLastLoadedUrl());
    }

    @Test
    public void restoresSavedState() {
        // pushEntryToHistory makes the shadow report contact.html as the current URL, and the
        // page's saved state then carries it.
        this.webView.pushEntryToHistory("file:///android_asset/Html93080/contact.html");
        Bundle bundle = new Bundle();
        this.controller.saveInstanceState(bundle);
        // The new page ends on contact.html, so the restored WebView state wins over the default
        // index load.
        Html93080 restored = Robolectric.buildActivity(Html93080.class).setup(bundle).get();
        assertEquals("file:///android_asset/Html93080/contact.html", restored.webView.getUrl());
    }

    @Test
    public void linksGoToOtherApps() {
        // The // is dropped, as UriUtils.toDialUri does, and the link opens the dialer rather than
        // placing a call.
        Intent dial = clickLink("tel://5550100");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        // The body query leaves the data and arrives decoded in the sms_body extra, the same split
        // that IntentUtils.createSmsIntent makes.
        Intent sms = clickLink("sms:5550100?body=Hello%20there");
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:5550100", sms.getDataString());
        assertEquals("Hello there", sms.getStringExtra("sms_body"));
        Intent smsto = clickLink("smsto:5550100");
        assertEquals(Intent.ACTION_SENDTO, smsto.getAction());
        assertEquals("smsto:5550100", smsto.getDataString());
        // These four schemes pass through unchanged as ACTION_VIEW intents.
        for (String url : new String[]{"mailto:office@example.org", "geo:0,0?q=office", "market://details?id=x", "vnd.youtube:abc"}) {
            Intent view = clickLink(url);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // The intent: link is parsed into the intent it describes: package= becomes the target
        // package, and scheme= replaces intent in the data.
        Intent app = clickLink("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        assertEquals("com.example.scanner", app.getPackage());
        assertEquals("zxing://scan/", app.getDataString());
    }

    @Test
    public void failedLinksShowToasts() {
        // checkActivities(true) makes startActivity throw when no activity matches, and these
        // failures come from that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickLink("mailto:office@example.org");
        // Mail links get their own message about email clients.
        assertEquals("No email clients are configured.", ShadowToast.getTextOfLatestToast());
        clickLink("sms:5550100");
        // sms falls under the general no-app message.
        assertEquals("No app found to open this link.", ShadowToast.getTextOfLatestToast());
        clickLink("intent://scan/#Intent;scheme=zxing;end");
        // A failed intent: link shows the link itself after the words Failed to open.
        assertEquals("Failed to open intent://scan/#Intent;scheme=zxing;end", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLinksLoadInPageAndBlankReplaysLastLink() {
        // False lets the WebView load the https link itself.
        assertFalse(this.client.shouldOverrideUrlLoading(this.page.webView, "https://example.org/"));
        // about:blank is intercepted and loads the last link again, here the https page just
        // passed.
        assertTrue(this.client.shouldOverrideUrlLoading(this.page.webView, "about:blank"));
        assertEquals("https://example.org/", this.webView.getLastLoadedUrl());
        clickLink("tel:5550100");
        // After a tel link, the blank replay repeats that link, so the last link is remembered
        // whatever its kind.
        assertEquals(Intent.ACTION_DIAL, clickLink("about:blank").getAction());
    }

    @Test
    public void refreshReloadsAndShowsLoading() {
        assertTrue(this.activity.clickMenuItem(R.id.refresh));
        // The reload count is read from the shadow, since nothing is loaded.
        assertEquals(1, this.webView.getReloadInvocations());
        this.client.onPageStarted(this.page.webView, "https://example.org/", null);
        // onPageStarted expands the refresh item's action view as a loading sign, and
        // onPageFinished collapses it.
        assertTrue(this.page.refreshItem.isActionViewExpanded());
        this.client.onPageFinished(this.page.webView, "https://example.org/");
        assertFalse(this.page.refreshItem.isActionViewExpanded());
    }

    @Test
    public void backWalksHistoryAndUpGoesToDashboard() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // setCanGoBack makes the shadow report history to step back into.
        this.webView.setCanGoBack(true);
        assertTrue(this.page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, this.webView.getGoBackInvocations());
        // With history present, back steps the WebView back, returns true and leaves the activity
        // running.
        assertFalse(this.page.isFinishing());
        // AppCompatActivity takes the shown up arrow to the parent; the system does the rest.
        assertTrue((this.page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The parent comes from the manifest's parent activity declaration, the same lookup that
        // ActivityHelper.getParentIntent makes through NavUtils.
        assertEquals(Dashboard93079.class.getName(), this.page.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void downloadsGoToViewerElsePlainUrl() {
        String url = "https://example.org/form.pdf";
        // The arguments are URL, user agent, content disposition, MIME type and length. The page
        // first starts a VIEW intent typed with the MIME type.
        this.webView.getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent viewer = this.activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // With only a browser for https, the typed intent finds no app and the plain URL opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed because startActivity adds it to implicit intents before
        // matching.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A filter with a scheme and no MIME type rejects an intent that carries a type, so only
        // the untyped retry can match this browser.
        filter.addDataScheme("https");
        shadowOf(this.page.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(this.page.getPackageManager()).addIntentFilterForActivity(browser, filter);
        this.webView.getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent opened = this.activity.getNextStartedActivity();
        assertEquals(url, opened.getDataString());
        // The retry carries only the URL and has no type.
        assertEquals(null, opened.getType());
    }

    @Test
    public void locationPromptsAreAnsweredAndQuotaDoubles() throws Exception {
        WebChromeClient chrome = this.webView.getWebChromeClient();
        List<Boolean> answers = new ArrayList<Boolean>();
        // The callback records only the allow flag of each answer, in call order.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        // Before geolocationEnabled is set, the prompt is answered false at once.
        assertEquals(Arrays.asList(false), answers);
        // With geolocation on and no permission held, the prompt waits for the permission result.
        Field enabled = Html93080.class.getDeclaredField("geolocationEnabled");
        enabled.setAccessible(true);
        // geolocationEnabled is private, so reflection turns it on for the rest of the test.
        enabled.set(this.page, true);
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        // The location permission request uses request code 1.
        assertEquals(1, this.activity.getLastRequestedPermission().requestCode);
        // Both results are 0, which is PERMISSION_GRANTED, so the waiting prompt is answered true.
        this.page.onRequestPermissionsResult(1, this.activity.getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        // One result is -1, which is PERMISSION_DENIED, so the prompt is answered false: both
        // permissions must be granted.
        this.page.onRequestPermissionsResult(1, this.activity.getLastRequestedPermission().requestedPermissions, new int[]{0, -1});
        // After a refusal the dialog explains first: cancel denies, OK asks the system again.
        shadowOf(this.page.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION", true);
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the main-looper work posted by the dialog click, so the answer is recorded
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // In order, the answers are: geolocation off, both granted, one refused, dialog cancelled.
        assertEquals(Arrays.asList(false, true, false, false), answers);
        // The last request is kept so that the OK path can be shown to issue a new one.
        ShadowActivity.PermissionsRequest earlier = this.activity.getLastRequestedPermission();
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different request object proves that OK led to a fresh permission request.
        assertNotSame(earlier, this.activity.getLastRequestedPermission());
        long[] quota = new long[1];
        // The arguments give a current quota of 0 and an estimated size of 5,000,000, and the
        // updater receives 10,000,000, twice the estimate.
        chrome.onExceededDatabaseQuota("https://example.org", "db", 0, 5000000, 0, size -> quota[0] = size);
        assertEquals(10000000, quota[0]);
    }
}
