// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): called members only, no network.
package com.google.android.gms.ads;

/** Never reported here: every load is filled. */
public class LoadAdError {
}
