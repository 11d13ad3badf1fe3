package com.solveza.SocialWelfare;

/**
 * Stand-in for the ad network, which is not served here: it shows no ad, and the ad layouts stay
 * empty.
 */
public class AdsHelper {
    public static void prepareAdLayout() {
    }

    public static void prepareContentAd() {
    }

    public static void onActivityCreated() {
    }
}
