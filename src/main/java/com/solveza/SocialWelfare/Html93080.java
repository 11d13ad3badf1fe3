/*
 * Shows web content in a WebView and decides, link by link, whether a URL loads in place or goes
 * to another app. onCreate configures the WebView and then loads, in order of precedence, a
 * bundled asset page named by the intent, the saved WebView state, or a default URL.
 * UrlWebViewClient routes app links and tel, sms, mailto, geo, market and YouTube links to
 * external intents. It remembers the last URL so it can recover from about:blank.
 * PermissionChromeClient answers geolocation prompts, parking the callback in fields that
 * onRequestPermissionsResult later completes. The refresh menu item is expanded while a page
 * loads.
 */
package com.solveza.SocialWelfare;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html93080 extends AndromoActivity {
    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult checks for.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static, so the navigation result is worked out once and then shared by every instance of
     * this activity.
     */
    private static AndromoActivity.CachedFlag navigationFlag = new AndromoActivity.CachedFlag();
    /**
     * Callback and origin held while a permission request or rationale dialog is open;
     * onRequestPermissionsResult answers the callback and clears both.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    private int navigationIndex = -1;
    MenuItem refreshItem;
    WebView webView;
    /**
     * Position of this class in getActivityClassNames(), or -1 until looked up or when not found.
     */
    int classIndex = -1;
    /**
     * When true, sms and smsto links skip the external SMS path, and non-web URIs are converted by
     * UriIntentFactory and opened outside the WebView.
     */
    private boolean handleSchemesInternally = false;
    /**
     * True from onPageStarted until onPageFinished, so a menu built in the middle of a load still
     * shows the refresh item expanded.
     */
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Calls a public no-argument WebView method by name through reflection. It does nothing when
     * the WebView is null or the method is missing, and any failure of the call is swallowed.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName, new Class[0]).invoke(this.webView, new Object[0]);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html93080_activity_title);
    }

    @Override
    protected final boolean isNavigationEnabled() {
        if (!navigationFlag.isComputed) {
            // The first operand is always false, so navigation is enabled only when ActivityHelper
            // finds a parent intent.
            navigationFlag.value = !"none".equals("none") || ActivityHelper.getParentIntent(this) != null;
            navigationFlag.isComputed = true;
        }
        return navigationFlag.value;
    }

    @Override
    protected final void loadContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();
        findViewById(R.id.contentAdLayout);
        AdsHelper.prepareAdLayout();
    }

    /**
     * Expanding the refresh item's action view marks that a page is loading; onPageFinished
     * collapses it again.
     */
    protected final void updateRefreshItem() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Same lookup as in the other screens: the entry whose package-prefixed name equals this
        // class name gives the index, else -1.
        if (this.classIndex == -1) {
            int index = -1;
            String[] classNames = getActivityClassNames();
            String name = getClass().getName();
            String prefix = getPackageName() + ".";
            int length = classNames.length;
            int position = 0;
            while (true) {
                if (position >= length) {
                    break;
                } else if (name.equals(prefix + classNames[position])) {
                    index = position;
                    break;
                } else {
                    position++;
                }
            }
            this.classIndex = index;
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
        // The cookie sync manager has to exist before onResume, onPause and onPageFinished call
        // getInstance().
        CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        // The byte argument only selects the package-visible constructor of each inner client; its
        // value is not used.
        this.webView.setWebChromeClient(new PermissionChromeClient((byte) 0));
        // Geolocation is switched on in the WebView only when the activity flag allows it; the
        // chrome client checks the same flag again per prompt.
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new UrlWebViewClient((byte) 0));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are stored under this app's own databases directory.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookie acceptance are set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(2);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > 7) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download is offered to any activity that can view the URL with its MIME type; if none
        // exists, IntentUtils.openUrl is tried with the same URL.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Html93080.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(Html93080.this.webView.getContext(), url);
                }
            }
        });
        // A missing extra makes getStringExtra return null, which is treated like an empty string.
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.solveza.SocialWelfare.NAVIGATION_PAGE");
        }
        if (navigationPage == null || navigationPage.equals("")) {
            if (bundle != null) {
                this.webView.restoreState(bundle);
            } else {
                this.webView.loadUrl(getString(R.string.Html93080_webview_content));
            }
        } else {
            this.webView.loadUrl("file:///android_asset/Html93080".concat(String.valueOf(navigationPage)));
        }
        findViewById(R.id.contentAdLayout);
        AdsHelper.prepareAdLayout();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so page callbacks can expand or collapse the item later; it stays null until the
        // menu is built.
        this.refreshItem = menu.findItem(R.id.refresh);
        // A page that began loading before the menu existed still gets its refresh item expanded
        // here.
        if (this.pageLoading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back walks the WebView history before leaving the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.webView.goBack();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Refresh reloads the current page and always consumes the item, even when the WebView is
        // null.
        if (menuItem.getItemId() == R.id.refresh) {
            if (this.webView != null) {
                this.webView.reload();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses WebView work and stops cookie syncing while the activity is in the background;
        // onResume reverses both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        // Only request code 1 with both a pending callback and a pending origin is handled here;
        // anything else goes to the parent.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Grants only when there is at least one result and every result is zero; an empty array
        // counts as denied, and the first non-zero result stops the loop.
        if (grantResults.length > 0) {
            int length = grantResults.length;
            int position = 0;
            while (true) {
                if (position >= length) {
                    break;
                } else if (grantResults[position] != 0) {
                    granted = false;
                    break;
                } else {
                    position++;
                }
            }
        } else {
            granted = false;
        }
        // The false last argument tells the WebView not to remember the decision, so the origin
        // can be asked again later.
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
        // Cleared so a later unrelated permission result cannot answer an old prompt.
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        // Matches onPause: the WebView resumes through reflection and cookie syncing restarts.
        CookieSyncManager.getInstance().startSync();
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Adds the WebView's history and state; onCreate restores it when no navigation page is
        // given.
        this.webView.saveState(bundle);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Answers WebView storage quota requests and geolocation prompts for this activity.
     */
    private final class PermissionChromeClient extends WebChromeClient {
        private PermissionChromeClient() {
        }

        PermissionChromeClient(byte b) {
            this();
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Raises the quota to twice the estimated size whenever it is exceeded; an estimate of
            // 5 MB gives a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Three outcomes: deny at once when geolocation is off, allow when both location
            // permissions are already held, and otherwise park the callback and ask for the
            // permissions.
            if (!Html93080.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else if (ContextCompat.checkSelfPermission(Html93080.this, "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(Html93080.this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                callback.invoke(origin, true, false);
            } else {
                Html93080.this.pendingGeoCallback = callback;
                Html93080.this.pendingGeoOrigin = origin;
                // When the system says a rationale is due for either permission, a dialog explains
                // the request first; otherwise the request goes out directly at the bottom.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html93080.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html93080.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    String message = Html93080.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // The negative button (-2) denies the pending prompt, and the positive
                            // button (-1) starts the real permission request, whose answer arrives
                            // in onRequestPermissionsResult.
                            switch (which) {
                                case -2:
                                    Html93080.this.pendingGeoCallback.invoke(Html93080.this.pendingGeoOrigin, false, false);
                                    return;
                                case -1:
                                    ActivityCompat.requestPermissions(Html93080.this, Html93080.locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            // Dismissing the dialog without a button also denies the pending
                            // prompt.
                            Html93080.this.pendingGeoCallback.invoke(Html93080.this.pendingGeoOrigin, false, false);
                        }
                    };
                    // One click listener serves both buttons and tells them apart by the which
                    // value.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html93080.this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);
                    builder.setOnCancelListener(cancelListener);
                    builder.create().show();
                    return;
                }
                ActivityCompat.requestPermissions(Html93080.this, locationPermissions, 1);
            }
        }
    }

    private final class UrlWebViewClient extends WebViewClient {
        /**
         * Last URL this client handled or let load. handleUrl uses it to recover when the WebView
         * lands on about:blank.
         */
        String lastUrl;

        private UrlWebViewClient() {
            this.lastUrl = "";
        }

        UrlWebViewClient(byte b) {
            this();
        }

        /**
         * Builds an SMS intent from the URI and its scheme and starts it. Any failure shows a
         * toast and returns false, and lastUrl is updated either way.
         */
        private boolean openExternalIntent(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Html93080.this.startActivity(IntentUtils.createSmsIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(Html93080.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Starts an intent with the given action and URI. On failure it shows errorMessage as a
         * toast only when it is non-zero, then returns false; lastUrl is set before the attempt.
         */
        private boolean startIntent(String action, Uri uri, int errorMessage) {
            this.lastUrl = uri.toString();
            try {
                Html93080.this.startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                if (errorMessage != 0) {
                    Toast.makeText(Html93080.this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            Html93080.this.pageLoading = false;
            if (Html93080.this.refreshItem != null) {
                // Collapsing the action view ends the loading state set up by updateRefreshItem.
                MenuItemCompat.collapseActionView(Html93080.this.refreshItem);
            }
            // Pushes cookies set during the page load to storage.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Html93080.this.pageLoading = true;
            Html93080.this.updateRefreshItem();
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        @TargetApi(24)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Both shouldOverrideUrlLoading overloads end in handleUrl, so routing lives in one
            // place.
            return handleUrl(webView, webResourceRequest.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView webView, String url) {
            // A null or empty URL is blocked and stored as lastUrl without any routing.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return handleUrl(webView, Uri.parse(url));
        }

        /**
         * Returns true when the URL was dealt with here and the WebView must not load it, false to
         * let the WebView load it. The checks run in order, so an app link wins over any scheme
         * test and the tel branch runs before the handleSchemesInternally switch.
         */
        private boolean handleUrl(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();
            // If the app link cannot be opened, a toast shows its display form; either way it
            // becomes lastUrl and loading is blocked.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html93080.this, uri)) {
                    Toast.makeText(Html93080.this.getApplicationContext(), Html93080.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.getDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
            } else if ("tel".equals(scheme)) {
                // tel links are turned into a dial URI and rewritten, then offered to the dialer
                // with a fallback message.
                startIntent("android.intent.action.DIAL", UriIntentFactory.rewriteUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
            } else if (!Html93080.this.handleSchemesInternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalIntent(UriIntentFactory.rewriteUri(uri, 5432), scheme);
            } else if ("mailto".equals(scheme)) {
                startIntent("android.intent.action.VIEW", UriIntentFactory.rewriteUri(uri, 5418), R.string.no_email_clients_configured);
            } else if ("geo".equals(scheme)) {
                startIntent("android.intent.action.VIEW", UriIntentFactory.rewriteUri(uri, 5418), R.string.no_app_found_to_open_map_location);
            } else if ("market".equals(scheme)) {
                startIntent("android.intent.action.VIEW", UriIntentFactory.rewriteUri(uri, 5432), R.string.no_app_found_to_open_market_link);
            } else if ("vnd.youtube".equals(scheme)) {
                startIntent("android.intent.action.VIEW", UriIntentFactory.rewriteUri(uri, 5383), R.string.no_app_found_to_open_url);
            } else if (Html93080.this.handleSchemesInternally) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    if (UriUtils.isWebUri(uri)) {
                        this.lastUrl = uriString;
                        return false;
                    }
                    externalUri = UriIntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentUtils.openUrl(webView.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html93080.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = externalUrl;
                } catch (Exception e2) {
                    if (UriUtils.isWebUri(uri)) {
                        Toast.makeText(Html93080.this.getApplicationContext(), Html93080.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.getDisplayString(uri))}), Toast.LENGTH_SHORT).show();
                        this.lastUrl = uriString;
                    } else if (externalUri != null) {
                        Toast.makeText(Html93080.this.getApplicationContext(), Html93080.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.getDisplayString(externalUri)}), Toast.LENGTH_SHORT).show();
                        this.lastUrl = externalUrl;
                    } else {
                        Toast.makeText(Html93080.this.getApplicationContext(), Html93080.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.getDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                        this.lastUrl = uriString;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                return false;
            } else {
                // Landing on about:blank replays the previous URL. For example, after a mailto
                // link was handed off, lastUrl holds a mailto URI, so it is routed again through
                // handleUrl; after an https page, that page is loaded again instead.
                if ("about:blank".equalsIgnoreCase(uriString)) {
                    Uri lastUri = Uri.parse(this.lastUrl);
                    boolean isSpecialScheme = false;
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        isSpecialScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }
                    if (isSpecialScheme) {
                        handleUrl(webView, lastUri);
                    } else {
                        webView.loadUrl(this.lastUrl);
                    }
                } else {
                    // Any other URL loads in the WebView normally and becomes the new lastUrl.
                    this.lastUrl = uriString;
                    return false;
                }
            }
            // Every branch that reaches this point has consumed the URL, so the WebView does not
            // load it.
            return true;
        }
    }
}
