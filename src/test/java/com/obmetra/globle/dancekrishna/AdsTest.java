/*
 * Runs each test once for every screen listed in screens(), opening it through Robolectric's full
 * create, start and resume setup and then checking its ad area and banner request. A null banner
 * request means no ad was asked for. Pausing and resuming the same screen makes it read the stored
 * flags again. This lets a test change a flag after opening the screen and see the effect without
 * rebuilding it.
 */
package com.obmetra.globle.dancekrishna;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static com.obmetra.globle.dancekrishna.TestSupport.*;
import static org.junit.Assert.*;

/** The ads and consent rules, which every screen holds a copy of. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdsTest {

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{{HomeActivity.class}, {EditorActivity.class}, {NewKrishnaActivity.class},
                {AllAartiListActivity.class}, {AartiActivity.class}, {WallpapersActivity.class}});
    }

    private final Class<? extends Activity> screen;
    private ActivityController<? extends Activity> controller;

    public AdsTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Before
    public void setUp() {
        soundsExist();
    }

    /**
     * Every test calls open first, and tearDown relies on that, since controller is null until
     * open runs.
     */
    @After
    public void tearDown() {
        // Leaves the Krishna screens so that their recorder threads end.
        controller.get().onBackPressed();
    }

    private Activity open() {
        controller = Robolectric.buildActivity(screen).setup();
        return controller.get();
    }

    private AdRequest banner() {
        return ((AdView) controller.get().findViewById(R.id.banner_ad)).getAdRequest();
    }

    private void resume() {
        // Pausing then resuming replays onResume, where the screen reads the stored ad flags
        // again.
        controller.pause().resume();
    }

    @Test
    public void removedAdsHideTheAdArea() {
        flag("REMOVE_ADS");
        assertEquals(View.GONE, open().findViewById(R.id.ad_layout).getVisibility());
        assertNull(banner());
    }

    @Test
    public void offlineHidesTheAdArea() {
        offline();
        assertEquals(View.GONE, open().findViewById(R.id.ad_layout).getVisibility());
        assertNull(banner());
    }

    /**
     * No banner is requested while the consent question is open; pressing Yes, the personalised
     * choice, and then resuming gives a request with no AdMob extras bundle.
     */
    @Test
    public void eeaUserWithoutConsentChoosesFirstThenTheBannerLoads() {
        flag("EEA_USER");
        open();
        TextView message = dialog().findViewById(R.id.dialog_conform_txt_message);
        assertEquals(controller.get().getString(R.string.consent_message), message.getText().toString());
        assertNull(banner());
        click(dialog().findViewById(R.id.dialog_conform_btn_yes));
        resume();
        assertNotNull(banner());
        assertNull(banner().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    /**
     * Without the flag the request carries no extras; once SHOW_NON_PERSONALIZE_ADS is set, the
     * next resume adds an AdMob extras bundle with npa set to "1".
     */
    @Test
    public void nonPersonalisedChoiceAsksForNonPersonalisedAds() {
        open();
        assertNull(banner().getNetworkExtrasBundle(AdMobAdapter.class));
        flag("SHOW_NON_PERSONALIZE_ADS");
        resume();
        assertEquals("1", banner().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    /**
     * No interstitial is ready in this test, so Back is expected to close the screen directly.
     */
    @Test
    public void backLeavesTheScreenWhenNoInterstitialIsReady() {
        Activity activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
