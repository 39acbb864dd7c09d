package com.sg.bribevia.wifirouterconfiguration;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Information screen with a banner ad, plus an interstitial that may be shown when the user leaves
 * through back or the exit icon.
 */
public class AboutActivity extends Activity {
    private static final String TAG = "AboutActivity";

    private AdView adView=null;
    private ImageView abouttopbarExitImageID;
    private InterstitialAd mInterstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //Google Ad stuff
        adView = new AdView(this);
        // The banner uses the same shared unit id as the main screen.
        adView.setAdUnitId(Constants.AD_UNIT_ID);
        try
        {
            ((LinearLayout)this.findViewById(R.id.linearLayoutAdsID)).removeAllViews();
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
        ((LinearLayout)this.findViewById(R.id.linearLayoutAdsID)).addView(adView);

        //Google Banner ad
        AdRequest adRequest = new AdRequest.Builder().build();
        loadBanner(adRequest);

        // Log the banner ad events.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "The Banner ad finishes loading");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "The Banner ad request fails");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "The Banner ad is displayed");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "The user clicks on the Banner ad");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "The user has left the app");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "The Banner ad is closed");
            }
        });

        // Interstitial ad code
        // Create an InterstitialAd object.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(Constants.INTERSTITIAL_AD_UNIT_ID);
        // Load an ad.
        mInterstitial.loadAd(new AdRequest.Builder().build());

        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "The interstitial ad finishes loading");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "The interstitial ad request fails");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "The interstitial ad is displayed");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "The user clicks on the interstitial ad");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "The user has left the app");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "The interstitial ad is closed");
            }
        });

        abouttopbarExitImageID=(ImageView)findViewById(R.id.abouttopbarExitImageID);
        abouttopbarExitImageID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit icon goes through the same ad logic as the hardware back button.
                onBackPressed();
            }
        });
    }
    private void loadBanner ( AdRequest adRequest) {

        AdSize adSize = getAdSize();
        Log.d(TAG, "Adaptive AdSize(H:W): " + adSize.getHeight() + "\t" + adSize.getWidth());

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    // Determines the width of the device and uses that to set
    // the adaptive ad size.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banner sizes take a width in dp, so pixels are divided by density; for example,
        // 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed()
    {
        //Code to show Ad after Back press
        if (mInterstitial.isLoaded() && (mInterstitial != null) && Constants.AD_SHOWN_STATUS) {
            mInterstitial.show();
            //After showing the Ad it set to false so that we can go back to previous activity
            Constants.AD_SHOWN_STATUS=false;
        } else {
            //make the AD_SHOWN_STATUS to true so that the ad can be shown next time back button click
            Constants.AD_SHOWN_STATUS=true;
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super so it is released while the activity is still
        // valid.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /** Called before the activity is paused inbackground. */
    @Override
    public void onPause() {
        // The banner pauses before super.onPause and resumes after super.onResume, mirroring the
        // lifecycle order.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called after the activity has been paused came on screen. */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
