package com.solveza.SocialWelfare;

import android.view.View;

public class AppConstants {
    public static class Ads {
        // No ad network is served, so ad layouts stay hidden.
        public static final int layoutVisibility = View.GONE;
    }
}
