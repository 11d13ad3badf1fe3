package com.solveza.SocialWelfare;

import android.net.Uri;

public class UriIntentFactory {
    /**
     * The URI that an intent hands to another app. The int is the caller's code for the link kind;
     * every kind is handed on the same way.
     */
    public static Uri rewriteUri(Uri uri, int linkKind) {
        return toExternalUri(uri);
    }

    /**
     * Other apps match schemes in lower case, so the scheme is normalized.
     */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
