/*
 * Static checks and rewrites on link URIs: scheme tests that ignore case, the tel: form that the
 * dialer takes, and two display forms of a URL.
 */
package com.solveza.SocialWelfare;

import android.net.Uri;

public class UriUtils {
    /**
     * An intent: link names an app's activity rather than a page.
     */
    public static boolean isAppLink(Uri uri) {
        return "intent".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The dialer takes tel:123, so tel://123 loses its slashes.
     */
    public static Uri toDialUri(Uri uri) {
        String number = uri.getSchemeSpecificPart();
        if (number.startsWith("//")) {
            number = number.substring(2);
        }
        return Uri.fromParts("tel", number, null);
    }

    /**
     * The URI as a person reads it, with its escapes decoded.
     */
    public static String getDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * Drops a leading http:// or https:// and a trailing slash.
     */
    public static String formatForDisplay(String url) {
        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
