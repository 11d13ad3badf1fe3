/*
 * Screen queries for layout code: the size bucket from the configuration, and the display width in
 * pixels.
 */
package com.solveza.SocialWelfare;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits, so large and xlarge both pass the at-or-above test.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
