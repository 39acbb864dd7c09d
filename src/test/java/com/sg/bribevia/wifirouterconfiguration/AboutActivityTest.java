/*
 * Robolectric tests of the About screen, reached from the main screen's About icon. They check
 * when back or the exit icon finishes it, and that both screens put one banner in their ad strip.
 */
package com.sg.bribevia.wifirouterconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Sets the shared static flag before each test, so no test depends on the value an earlier
     * test left in it.
     */
    @Before
    public void adMayShow() {
        Constants.AD_SHOWN_STATUS = true;
    }

    @Test
    public void aboutIconOpensAboutWhereEveryOtherPressShowsTheAd() {
        Activity main = Robolectric.setupActivity(RouterMainActivity.class);
        main.findViewById(R.id.routerhometopbarAboutImageID).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        // The expectations alternate over three About screens: back on the first is held by a
        // showing dialog, the exit icon then finishes the second, and back on the third is held
        // again.
        Activity first = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        first.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(first.isFinishing());
        Activity second = Robolectric.setupActivity(AboutActivity.class);
        second.findViewById(R.id.abouttopbarExitImageID).performClick();
        assertTrue(second.isFinishing());
        Activity third = Robolectric.setupActivity(AboutActivity.class);
        third.onBackPressed();
        assertFalse(third.isFinishing());
    }

    @Test
    public void withNoLoadedAdBackLeavesAtOnce() {
        // Pausing the main looper keeps tasks posted during create from running, so nothing can be
        // loaded by the time back is pressed, and the screen finishes at once.
        shadowOf(Looper.getMainLooper()).pause();
        Activity about = Robolectric.buildActivity(AboutActivity.class).create().get();

        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void bothScreensCarryABanner() {
        for (Class<? extends Activity> screen : java.util.List.of(RouterMainActivity.class, AboutActivity.class)) {
            LinearLayout ads = Robolectric.setupActivity(screen).findViewById(R.id.linearLayoutAdsID);
            assertEquals(1, ads.getChildCount());
            assertTrue(ads.getChildAt(0) instanceof AdView);
        }
    }
}
