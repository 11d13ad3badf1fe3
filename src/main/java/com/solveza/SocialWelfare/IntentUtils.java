/*
 * Builds or starts intents for links that leave the app: SMS links, intent: links, plain URLs and
 * the share chooser. Only openAppLink absorbs failures. openUrl lets ActivityNotFoundException
 * reach the caller, and the create methods only return intents for the caller to start.
 */
package com.solveza.SocialWelfare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

public class IntentUtils {
    /**
     * sms views the conversation and smsto starts a message, both with the link's number; a body=
     * in the link becomes the message text.
     */
    public static Intent createSmsIntent(Uri uri, String scheme) {
        // Example: sms:5550100?body=Hello%20there has the encoded part 5550100?body=Hello%20there,
        // so the number is 5550100 and the query is body=Hello%20there.
        String part = uri.getEncodedSchemeSpecificPart();
        int query = part.indexOf('?');
        String number = query < 0 ? part : part.substring(0, query);
        // Any scheme other than smsto, sms included, gets ACTION_VIEW, and the number goes into
        // the data still encoded.
        Intent intent = new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, Uri.parse(scheme + ":" + number));
        if (query >= 0) {
            // Setting the query on a builder lets getQueryParameter decode it, so Hello%20there
            // becomes Hello there; a link with no body adds no extra.
            String body = new Uri.Builder().encodedQuery(part.substring(query + 1)).build().getQueryParameter("body");
            if (body != null) {
                intent.putExtra("sms_body", body);
            }
        }
        return intent;
    }

    /**
     * Starts the activity that an intent: link describes; false when the link can't be parsed or
     * no app takes it.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        try {
            // URI_INTENT_SCHEME reads the #Intent;...;end fragment: package= sets the target
            // package, and scheme= replaces intent in the data.
            activity.startActivity(Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME));
            return true;
        } catch (URISyntaxException e) {
            return false;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Throws ActivityNotFoundException when no app can view the URL.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A chooser for sharing the app's store page.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text ends with ?id= and the package name, which is what the share test checks.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.options_menu_share));
    }
}
