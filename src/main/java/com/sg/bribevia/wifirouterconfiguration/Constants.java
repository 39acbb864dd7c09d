/*
 * Holds the ad unit IDs and a static flag that AboutActivity's back press toggles.
 */
package com.sg.bribevia.wifirouterconfiguration;

public class Constants {
    public static boolean AD_SHOWN_STATUS=true;

    public static final String AD_UNIT_ID="YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_AD_UNIT_ID="YOUR_INTERSTITIAL_AD_UNIT_ID";
}
