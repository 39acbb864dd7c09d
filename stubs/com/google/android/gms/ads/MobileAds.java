// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): called members only, no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** There is nothing to start here, so completion is reported at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called synchronously, unlike the SDK.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
