package com.sg.bribevia.wifirouterconfiguration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class RouterMainActivity extends Activity {

    private static final String TAG = "RouterMainActivity";

	private LinearLayout linearLayoutWifiSignalID;
	private LinearLayout linearLayoutWifiNoSignalID;
	private Button wifiSettingsButtonID;
	private ImageView routerhometopbarImageID;
	private ImageView routerhometopbarAboutImageID;

	//user generated variables
	private WifiManager manager=null;
	/**
	 * Written only by the worker thread in getDefaultGatewayDetails.
	 */
	private DhcpInfo dhcp=null;
	/**
	 * Gateway in dotted form, written by the worker thread and read by the handler and the router
	 * button; null means no gateway was found.
	 */
	private String address = null;
	/**
	 * Set in onPause and consumed in onResume. Being static, it outlives this instance, so a new
	 * instance can start with it already true.
	 */
	private static boolean refreshStatus;
	private TextView gatewayFoundTextViewID;
	private TextView gatewayNotFoundTextViewID;
	private Button buttonRouterID;
	private TextView routerhomeWifiSignaltextViewID;
	/**
	 * Created once in onCreate, shown at the start of each scan and dismissed by the handler or by
	 * onDestroy.
	 */
	private ProgressDialog pdg;
	/**
	 * Keeps "Not Found" unless the connection info reports a non-empty SSID.
	 */
	String ssid="Not Found";
	String mac="Not Found";
	private ConnectivityManager cm=null;
	private NetworkInfo ni=null;
	private AdView adView=null;
	/**
	 * Loaded once in onCreate and shown only from the Cancel button of the exit dialog.
	 */
	private InterstitialAd mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routerhome);
		
		//Google Ad stuff
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				Log.d(TAG, "Initializing the Mobile Ads SDK completed Successfully");
			}
		});

		// Runs only above LOLLIPOP; the outcome arrives in onRequestPermissionsResult under
		// request code 1991. Exceptions are printed so setup continues.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
			Log.d(TAG,"checkAllPermissions() is called Above Lollipop");
			try {
				checkAllPermissions();
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// Taken from the application context so the service is not tied to this activity's
		// lifetime.
		manager=(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		// Must exist before checkWifiConnectivityStatus, which shows it. It cannot be cancelled,
		// so the user waits until the handler dismisses it.
		pdg =new ProgressDialog(RouterMainActivity.this);
		pdg.setTitle("Gateway");
		pdg.setMessage("Scanning... Please wait!");
		pdg.setCancelable(false);

		//Google Ad stuff
		adView = new AdView(this);
		adView.setAdUnitId(Constants.AD_UNIT_ID);
		// Empties the ad container so the new banner is its only child.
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
		// The size is set on adView before loadAd starts, inside loadBanner.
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
		// The unit ID is set before loadAd, which starts fetching the ad in the background.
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

		//GUI components Initialization
		linearLayoutWifiSignalID=(LinearLayout)findViewById(R.id.linearLayoutWifiSignalID);
		linearLayoutWifiNoSignalID=(LinearLayout)findViewById(R.id.linearLayoutWifiNoSignalID);
		wifiSettingsButtonID=(Button)findViewById(R.id.wifiSettingsButtonID);
		routerhometopbarImageID=(ImageView)findViewById(R.id.routerhometopbarImageID);
		routerhometopbarAboutImageID=(ImageView)findViewById(R.id.routerhometopbarAboutImageID);
		gatewayFoundTextViewID=(TextView)findViewById(R.id.gatewayFoundTextViewID);
		gatewayNotFoundTextViewID=(TextView)findViewById(R.id.gatewayNotFoundTextViewID);
		buttonRouterID=(Button)findViewById(R.id.buttonRouterID);
		// These lookups must come before the connectivity check below, which changes their
		// visibility.
		routerhomeWifiSignaltextViewID=(TextView)findViewById(R.id.routerhomeWifiSignaltextViewID);

		//checking the wifi connectivity status
		checkWifiConnectivityStatus();

		//Button functionality
		buttonRouterID.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the field at click time. The button is visible only after the handler
				// found an address, and gotoAdminPanel checks for null as well.
				gotoAdminPanel(address);
			}
		});
		wifiSettingsButtonID.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the user returns from system settings, onPause has set refreshStatus, so
				// onResume checks the connection again.
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));				
			}
		});
		
		routerhometopbarImageID.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			    // Gives the top-bar image the same Rate/Exit/Cancel dialog as the back key.
			    onBackPressed();
			}
		});
		routerhometopbarAboutImageID.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RouterMainActivity.this, AboutActivity.class));						
			}
		});
		
	}

	/**
	 * Called once from onCreate after adView exists and has its unit ID.
	 */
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

		// Converts pixels to dp, for example 1080 px at density 2.75 gives 392.7, truncated to 392
		// dp.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Asks only when the permission is not yet granted. The code 1991 must match the one checked
	 * in onRequestPermissionsResult.
	 */
	private void checkAllPermissions(){
		// Request fine location access if it is not granted yet
		if((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))!= PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1991);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for other request codes are ignored.
		if(requestCode==1991){
			// An empty grantResults array, as Android gives when the request is interrupted, is
			// treated as a denial.
			if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
			{
				Log.d(TAG,"ACCESS_FINE_LOCATION IS GRANTED!");
			}
			else {
				Log.d(TAG,"ACCESS_FINE_LOCATION IS REJECTED!");
				Toast.makeText(this,"You have denied this permission so many features may not work properly!",Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Called from onCreate and again from onResume after a pause, so each return to the screen can
	 * start a new scan.
	 */
	private void checkWifiConnectivityStatus() {
		cm=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		// Null when there is no active network, which falls to the no-Wi-Fi branch.
		ni=cm.getActiveNetworkInfo();
		
		// Only a Wi-Fi active network counts; mobile data or another type shows the no-signal
		// layout and the settings button.
		if ((ni!=null) && (ni.getType()==ConnectivityManager.TYPE_WIFI)) {
			linearLayoutWifiSignalID.setVisibility(View.VISIBLE);
			linearLayoutWifiNoSignalID.setVisibility(View.GONE);	
			wifiSettingsButtonID.setVisibility(View.GONE);
			
			// The found and not-found views in this branch are set later by the handler, once the
			// worker thread has finished.
			getDefaultGatewayDetails();

		} else {
			linearLayoutWifiSignalID.setVisibility(View.GONE);
			linearLayoutWifiNoSignalID.setVisibility(View.VISIBLE);
			wifiSettingsButtonID.setVisibility(View.VISIBLE);

			// No scan runs here, so the gateway views are hidden directly.
			gatewayFoundTextViewID.setVisibility(View.GONE);
			gatewayNotFoundTextViewID.setVisibility(View.VISIBLE);
			buttonRouterID.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the dialog on the main thread, reads DHCP and connection info on a new thread, then
	 * hands off to the handler.
	 */
	private void getDefaultGatewayDetails() {
		pdg.show();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
	                dhcp = manager.getDhcpInfo();
	                // Reset first, so an exception before formatting, or a zero (unreported) gateway,
	                // leaves address null and the not-found view is shown.
	                address = null;
	                if(dhcp.gateway!=0)
	                	address = Formatter.formatIpAddress(dhcp.gateway);

					if(address!=null)
						Log.d(TAG,"Gateway IP Address: "+address);

				    WifiInfo info = manager.getConnectionInfo();
					// An exception from the MAC lookup is caught below after ssid is already set,
					// leaving mac at its earlier value.
					if(info!=null && info.getSSID()!=null && !info.getSSID().isEmpty())
					{
						ssid=info.getSSID().toString();
						Log.d(TAG,"SSID: "+ssid);

						mac=info.getMacAddress().toString();
						Log.d(TAG,"MAC: "+mac);
					}

	            } 
			    catch (Exception e) 
	            {
	               e.printStackTrace();
	            }      
				// Sent even after an exception, so the dialog is always dismissed. The 3000 ms
				// delay keeps it visible for at least three seconds after the lookup ends.
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}).start();
	}
	
	/**
	 * Built without a Looper during construction, so it handles messages on the main thread that
	 * created the activity.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			pdg.dismiss();
			
			if(address!=null)
			{
				// The view is looked up again and its text is rebuilt, so a rescan replaces the
				// earlier text instead of adding to it.
				routerhomeWifiSignaltextViewID=(TextView)findViewById(R.id.routerhomeWifiSignaltextViewID);
				routerhomeWifiSignaltextViewID.setText("");
				routerhomeWifiSignaltextViewID.append(":  Wifi Connected\n\n");
				// Only the SSID is shown; the MAC is logged but never displayed.
				routerhomeWifiSignaltextViewID.append(":  Wifi Name - "+ssid);

				gatewayFoundTextViewID.setVisibility(View.VISIBLE);
				gatewayNotFoundTextViewID.setVisibility(View.GONE);	
				buttonRouterID.setVisibility(View.VISIBLE);
			}
			else
			{
				gatewayFoundTextViewID.setVisibility(View.GONE);
				gatewayNotFoundTextViewID.setVisibility(View.VISIBLE);	
				buttonRouterID.setVisibility(View.GONE);
			}
		}
	};
    
    private void gotoAdminPanel(String address) {
    	if(address!=null)
    	{
			Intent intent=new Intent(this,RouterSettingsActivity.class);
			intent.putExtra("ROUTERURL", "http://" + address);
			startActivity(intent);
    	}
    	else
    	 {
    		Toast.makeText(this, "No Gateway Found", Toast.LENGTH_LONG).show();
    	 }
    }
    
    @Override
	protected void onDestroy() {
	  if (adView != null) {
		adView.destroy();
      }
      // A scan still waiting out its delay must not touch this screen's dialog once it is gone.
      handler.removeCallbacksAndMessages(null);
      pdg.dismiss();
      super.onDestroy();
	}

	/** Called before the activity is paused in background. */
    @Override
    protected void onPause() {
        // Marks that the next onResume should recheck connectivity.
        refreshStatus=true;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called after the activity has been paused came on screen. */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Cleared before checking, so each pause causes at most one rescan. The first resume after
        // onCreate skips it, since onCreate has just checked.
        if(refreshStatus) {
            refreshStatus=false;
            checkWifiConnectivityStatus();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back never finishes the activity directly; only the Exit button does.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Wifi Router Configuration");
        ImageView img=new ImageView(this);
        img.setImageResource(R.drawable.appicon);
        builder.setView(img);
        builder.setNeutralButton("Rate it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Tries the store app first. If no activity resolves the market URI, it opens the
                // web page instead.
                intent.setData(Uri.parse("market://details?id=com.sg.bribevia.wifirouterconfiguration"));
                if(getPackageManager().resolveActivity(intent,0)!=null)
                {
                    startActivity(intent);
                }
                else
                {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.sg.bribevia.wifirouterconfiguration")));
                }
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only path in this class that finishes the activity.
                RouterMainActivity.this.finish();
            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog and shows the interstitial if it has finished loading.
                if (mInterstitial.isLoaded() && (mInterstitial != null)) {
                    mInterstitial.show();
                }
            }
        });
        builder.show();
    }
}
