/*
 * Robolectric tests of the main screen, started through StartApp as a launcher would start it or
 * built directly. They cover the location permission request and its answer, and the Wi-Fi scan
 * with its progress dialog and the views it leaves shown or gone. They also cover the router
 * button into RouterSettingsActivity, the Wi-Fi settings button with its recheck on return, and
 * the exit dialog's three buttons. StartApp.joinWifi fakes the network before launch and
 * finishScan drives the scan to its end, while press and assertShown keep the checks short.
 */
package com.sg.bribevia.wifirouterconfiguration;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouterMainActivityTest {
    private static final String DENIED = "You have denied this permission so many features may not work properly!";

    @Test
    public void launcherOpensMainScreenThatAsksForLocation() throws Exception {
        Activity activity = StartApp.launch();

        assertTrue(activity instanceof RouterMainActivity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1991 is the request code the screen uses, and the same code goes back in through
        // onRequestPermissionsResult in the next test.
        assertEquals(1991, request.requestCode);
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void grantedLocationIsNotAskedAgain() {
        // The permission is granted before setup, so the check made during create finds it and no
        // request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);

        assertNull(shadowOf(Robolectric.setupActivity(RouterMainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void onlyADenialShowsTheToast() {
        RouterMainActivity activity = Robolectric.setupActivity(RouterMainActivity.class);
        String[] asked = {ACCESS_FINE_LOCATION};

        activity.onRequestPermissionsResult(1991, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        // No toast has been shown yet, so the latest toast text is null.
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1991, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onWifiTheScanShowsTheNetworkAndTheRouterButton() throws Exception {
        // This is the fake uptime at launch, and the scan's result is expected to be scheduled
        // about 3000 ms after it.
        long shown = SystemClock.uptimeMillis();
        StartApp.joinWifi("HomeNet", "127.0.0.1");
        Activity activity = StartApp.launch();
        Dialog scan = ShadowDialog.getLatestDialog();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The scan posts from its own thread, so real time must pass: up to 500 waits of 10 ms,
        // until a task stands scheduled at or past the 3000 ms mark.
        for (int i = 0; i < 500 && main.getLastScheduledTaskTime().toMillis() < shown + 3000; i++) {
            Thread.sleep(10);
        }

        // Idles to 1 ms short of that mark, so the dialog must still be up; for example, if the
        // clock has not moved since shown, this idles 2999 ms.
        main.idleFor(Duration.ofMillis(shown + 2999 - SystemClock.uptimeMillis()));
        assertTrue(scan.isShowing());
        StartApp.finishScan();
        assertFalse(scan.isShowing());
        assertEquals(":  Wifi Connected\n\n:  Wifi Name - \"HomeNet\"",
                ((TextView) activity.findViewById(R.id.routerhomeWifiSignaltextViewID)).getText().toString());
        assertShown(activity, View.VISIBLE, R.id.linearLayoutWifiSignalID, R.id.gatewayFoundTextViewID, R.id.buttonRouterID);
        assertShown(activity, View.GONE, R.id.linearLayoutWifiNoSignalID, R.id.wifiSettingsButtonID,
                R.id.gatewayNotFoundTextViewID);
    }

    @Test
    public void closingTheScreenDuringTheScanClosesItsDialogAndDropsTheResult() throws Exception {
        StartApp.joinWifi("HomeNet", "127.0.0.1");
        ActivityController<RouterMainActivity> controller = Robolectric.buildActivity(RouterMainActivity.class).setup();
        Dialog scan = ShadowDialog.getLatestDialog();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Same wait as above, but only until the result task lies at least 2 s ahead, which shows
        // it was posted before the screen goes away.
        for (int i = 0; i < 500 && main.getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 2000; i++) {
            Thread.sleep(10);
        }

        // Destroy must dismiss the scan dialog; the 3 s idle then runs the posted result, and the
        // router button staying gone shows that the result was dropped.
        controller.pause().stop().destroy();
        assertFalse(scan.isShowing());
        main.idleFor(Duration.ofSeconds(3));
        assertShown(controller.get(), View.GONE, R.id.buttonRouterID);
    }

    @Test
    public void offWifiNoScanRunsAndOnlyTheSettingsButtonShows() throws Exception {
        Activity activity = StartApp.launch();

        // No joinWifi is called here, so no scan dialog is ever shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertShown(activity, View.VISIBLE, R.id.linearLayoutWifiNoSignalID, R.id.wifiSettingsButtonID,
                R.id.gatewayNotFoundTextViewID);
        assertShown(activity, View.GONE, R.id.linearLayoutWifiSignalID, R.id.gatewayFoundTextViewID, R.id.buttonRouterID);
    }

    @Test
    public void anUnreadableGatewayShowsNotFound() throws Exception {
        // A null gateway leaves no DHCP info set, yet the scan still runs and finishes.
        StartApp.joinWifi("HomeNet", null);
        Activity activity = StartApp.launch();
        StartApp.finishScan();

        assertShown(activity, View.VISIBLE, R.id.gatewayNotFoundTextViewID);
        assertShown(activity, View.GONE, R.id.gatewayFoundTextViewID, R.id.buttonRouterID);
    }

    @Test
    public void routerButtonOpensTheAdminPageAtTheGateway() throws Exception {
        StartApp.joinWifi("HomeNet", "127.0.0.1");
        Activity activity = StartApp.launch();
        StartApp.finishScan();

        activity.findViewById(R.id.buttonRouterID).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouterSettingsActivity.class.getName(), started.getComponent().getClassName());
        // The gateway address becomes an http URL with no path or port.
        assertEquals("http://127.0.0.1", started.getStringExtra("ROUTERURL"));
        WebView page = Robolectric.buildActivity(RouterSettingsActivity.class, started).setup().get()
                .findViewById(R.id.routerSettingsWebViewID);
        assertEquals("http://127.0.0.1", shadowOf(page).getLastLoadedUrl());
        // These match what RouterSettingsActivity sets in onCreate: JavaScript is on and the
        // WebView has its own WebViewClient.
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertNotNull(page.getWebViewClient());
    }

    @Test
    public void wifiSettingsButtonOpensSettingsAndComingBackRechecks() throws Exception {
        ActivityController<RouterMainActivity> controller = Robolectric.buildActivity(RouterMainActivity.class).setup();
        Activity activity = controller.get();

        activity.findViewById(R.id.wifiSettingsButtonID).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        StartApp.joinWifi("HomeNet", "127.0.0.1");
        // Pause then resume stands for the return from settings; the Wi-Fi joined meanwhile must
        // start a new scan that ends with the router button shown.
        controller.pause().resume();
        StartApp.finishScan();
        assertShown(activity, View.VISIBLE, R.id.linearLayoutWifiSignalID, R.id.buttonRouterID);
    }

    @Test
    public void topBarIconOpensTheExitDialogWhoseExitFinishes() {
        Activity activity = Robolectric.setupActivity(RouterMainActivity.class);

        activity.findViewById(R.id.routerhometopbarImageID).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wifi Router Configuration", shadowOf(dialog).getTitle());
        // The dialog's custom view is an ImageView whose drawable was made from
        // R.drawable.appicon.
        assertEquals(R.drawable.appicon,
                shadowOf(((ImageView) shadowOf(dialog).getView()).getDrawable()).getCreatedFromResId());
        // In the exit dialog, the negative button is the one that exits.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateItOpensTheStoreWhenOneResolvesElseTheWebPage() {
        Activity activity = Robolectric.setupActivity(RouterMainActivity.class);
        String market = "market://details?id=com.sg.bribevia.wifirouterconfiguration";

        // With no app resolving the market intent, rating falls back to the store's web page for
        // this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.sg.bribevia.wifirouterconfiguration",
                rate(activity).getDataString());
        // Once a ResolveInfo answers the market intent, the next rating opens that intent instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(market)), new ResolveInfo());
        assertEquals(market, rate(activity).getDataString());
    }

    @Test
    public void cancelStaysAndShowsTheLoadedInterstitial() {
        Activity activity = Robolectric.setupActivity(RouterMainActivity.class);

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Positive is the cancel button here: the screen stays, and a newer dialog, the loaded
        // interstitial, is showing.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Each call reopens the exit dialog with back, so one test can rate twice; neutral is the rate
     * button.
     */
    private static Intent rate(Activity activity) {
        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The dialog hands a button's click to its listener through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without this idle the listener has not run when the caller asserts, so isFinishing, for
        // example, would still be false.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(Activity activity, int visibility, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failing check names its view.
            assertEquals(activity.getResources().getResourceEntryName(id), visibility,
                    activity.findViewById(id).getVisibility());
        }
    }
}
