/*
 * Wraps the support library's NavUtils lookup of the manifest's parent activity so that callers
 * get a ready intent.
 */
package com.solveza.SocialWelfare;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;

public class ActivityHelper {
    /**
     * The intent of the parent activity that the manifest names, or null when there is none.
     */
    public static Intent getParentIntent(Activity activity) {
        return NavUtils.getParentActivityIntent(activity);
    }
}
