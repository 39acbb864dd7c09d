// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): called members only, no network.
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize hands to its listener when it is done. */
public interface InitializationStatus {
}
