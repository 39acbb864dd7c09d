package com.sg.bribevia.wifirouterconfiguration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Router admin screen: shows the page at the ROUTERURL extra that RouterMainActivity hands on.
 */
public class RouterSettingsActivity extends Activity {

	private WebView routerSettingsWebViewID;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routersettings);

		routerSettingsWebViewID=(WebView)findViewById(R.id.routerSettingsWebViewID);
		// Router admin pages need JavaScript, and their links stay inside this WebView.
		routerSettingsWebViewID.getSettings().setJavaScriptEnabled(true);
		routerSettingsWebViewID.setWebViewClient(new WebViewClient());
		routerSettingsWebViewID.loadUrl(getIntent().getStringExtra("ROUTERURL"));
	}
}
