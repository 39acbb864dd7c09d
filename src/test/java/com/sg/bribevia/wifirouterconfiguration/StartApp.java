// Starts the app in Robolectric, as a launcher would, and prints what its screen shows; it is not a test.
package com.sg.bribevia.wifirouterconfiguration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Run it on its own with -Dssid and -Dgateway to start on that Wi-Fi; if either is missing,
     * the app starts with no Wi-Fi set up.
     */
    @Test
    public void start() throws Exception {
        String ssid = System.getProperty("ssid");
        String gateway = System.getProperty("gateway");
        if (ssid != null && gateway != null) {
            joinWifi(ssid, gateway);
        }
        Activity activity = launch();
        finishScan();
        // The main window's texts print first, then those of each dialog still showing.
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /** Puts the device on a connected Wi-Fi network with this SSID; gateway null leaves no DHCP info. */
    static void joinWifi(String ssid, String gateway) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets a connected, available network of Wi-Fi type with subtype 0.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        if (gateway != null) {
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = ByteBuffer.wrap(InetAddress.getByName(gateway).getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
            shadowOf(wifi).setDhcpInfo(dhcp);
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is null if the manifest names no launcher activity, and the next line then throws
        // NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the scan's thread post its result, and the main looper run it, until the scan dialog is gone. */
    static void finishScan() throws InterruptedException {
        Dialog scan = ShadowDialog.getLatestDialog();
        // The loop runs at most 500 rounds, about 5 s of real sleep that lets the scan's thread
        // reach its post, each round followed by 3 s of looper time to run it. With no dialog at
        // all it returns at once.
        for (int i = 0; i < 500 && scan != null && scan.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    private static void print(View view) {
        // isShown needs the view and all its ancestors visible and attached, so hidden layouts
        // print nothing, and empty texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Recurses depth-first through the children in order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
