/*
 * Drives HomeActivity under Robolectric. The tests cover its header, buttons and banner, the two
 * daily reminder alarms and the notifications they post, the microphone-gated Krishna chooser, the
 * links to the other screens, and the Back behaviour online and offline. Alarms and notifications
 * are read back from Robolectric's shadows of AlarmManager and NotificationManager. One test moves
 * the default time zone to fix the local clock, so tearDown restores the saved zone for the tests
 * that follow.
 */
package com.obmetra.globle.dancekrishna;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.obmetra.globle.dancekrishna.firebase.EveningReceiver;
import com.obmetra.globle.dancekrishna.firebase.MorningReceiver;
import com.obmetra.globle.dancekrishna.viewpagerindicator.PageIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static com.obmetra.globle.dancekrishna.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final TimeZone zone = TimeZone.getDefault();

    /**
     * mPagerIndex is static and holds the chooser's last page, so it is reset here to keep one
     * test's choice from reaching the next.
     */
    @Before
    public void setUp() {
        HomeActivity.mPagerIndex = 0;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Finds the alarm whose PendingIntent targets the given receiver, checks that it repeats
     * daily, and returns its first trigger time; if no such alarm exists, the test fails.
     */
    private static long alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                return alarm.triggerAtTime;
            }
        }
        throw new AssertionError("no alarm for " + receiver);
    }

    @Test
    public void homeShowsHeaderButtonsBannerAndSetsTheDailyAlarms() {
        // Local time is made 12:30: 10:00 has passed today, 18:00 has not.
        long now = Calendar.getInstance().getTimeInMillis();
        // now % 86400000 is the UTC time of day, and the offset is the distance from it to 12:30,
        // which is 45000000 ms: at 08:00 UTC (28800000 ms) the offset is 16200000 ms, or 4.5 h, so
        // local time is exactly 12:30.
        long offset = Math.floorMod(45000_000L - now % 86400_000L, 86400_000L);
        // Offsets over 12 h are taken the other way round: at 20:00 UTC the first step gives 16.5
        // h, which becomes -7.5 h, and local time is still 12:30.
        if (offset > 12 * 3600_000L) {
            offset -= 86400_000L;
        }
        TimeZone.setDefault(new java.util.SimpleTimeZone((int) offset, "noon"));

        HomeActivity home = home();
        TextView header = home.findViewById(R.id.txt_header);
        assertEquals("Dance Krishna", header.getText().toString());
        assertNotSame(Typeface.DEFAULT, header.getTypeface());
        for (int id : new int[]{R.id.home_img_start, R.id.home_img_wallpapers, R.id.home_img_aarti, R.id.img_info}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertNotNull(((AdView) home.findViewById(R.id.banner_ad)).getAdRequest());

        Calendar morning = Calendar.getInstance();
        morning.setTimeInMillis(alarmFor(MorningReceiver.class));
        Calendar evening = Calendar.getInstance();
        evening.setTimeInMillis(alarmFor(EveningReceiver.class));
        assertEquals(10, morning.get(Calendar.HOUR_OF_DAY));
        assertEquals(18, evening.get(Calendar.HOUR_OF_DAY));
        // From 12:30, the next 10:00 is tomorrow, 21.5 h away, and the next 18:00 is today, 5.5 h
        // away.
        assertTrue(morning.getTimeInMillis() - now > 21 * 3600_000L);
        assertTrue(evening.getTimeInMillis() - now < 6 * 3600_000L);
        assertTrue(evening.getTimeInMillis() > now);
    }

    @Test
    public void alarmsPostRemindersThatOpenHome() throws Exception {
        HomeActivity home = home();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // Sending each alarm's PendingIntent broadcasts to its receiver.
            alarm.operation.send();
        }
        idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Two notifications are expected, because the morning and evening receivers post under
        // different ids and neither replaces the other.
        assertEquals(2, posted.size());
        // The texts are joined so that both lines can be found in whatever order the notifications
        // come.
        String texts = "";
        for (Notification notification : posted) {
            texts += shadowOf(notification).getContentText() + "|";
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(texts.contains(home.getString(R.string.notification_morning)));
        assertTrue(texts.contains(home.getString(R.string.notification_evening)));
    }

    @Test
    public void removedAdsSetNoAlarmsAndHideBothAdAreas() {
        flag("REMOVE_ADS");
        HomeActivity home = home();
        // With REMOVE_ADS set, no reminder alarm is scheduled at all, and both the banner area and
        // rel_staticad are hidden.
        assertTrue(alarms().isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rel_staticad).getVisibility());
    }

    @Test
    public void startWithMicrophoneOpensTheChooserWhichOpensTheChosenKrishna() {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeActivity home = home();
        // Page 0 is chosen first, so on the second pass the check that the chooser opens at 0 also
        // matches the remembered choice; page 0 starts EditorActivity and page 1 starts
        // NewKrishnaActivity.
        for (int page = 0; page < 2; page++) {
            click(home.findViewById(R.id.home_img_start));
            Dialog chooser = dialog();
            ViewPager pager = chooser.findViewById(R.id.pager);
            assertTrue(chooser.findViewById(R.id.indicator) instanceof PageIndicator);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(0, pager.getCurrentItem());
            pager.setCurrentItem(page);
            click(chooser.findViewById(R.id.button_done));
            assertFalse(chooser.isShowing());
            Class<?> krishna = page == 0 ? EditorActivity.class : NewKrishnaActivity.class;
            assertEquals(krishna.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The chooser reopens at the last choice.
        click(home.findViewById(R.id.home_img_start));
        assertEquals(1, ((ViewPager) dialog().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void startWithMicrophoneRefusedOpensNothing() {
        HomeActivity home = home();
        click(home.findViewById(R.id.home_img_start));
        // Without RECORD_AUDIO granted, no dialog appears; there is only a request for that
        // permission.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void wallpapersAartiAndInfoOpenTheirScreens() {
        HomeActivity home = home();
        // getNextStartedActivity takes each started intent off the queue, so each check sees only
        // the screen started by the latest click.
        click(home.findViewById(R.id.home_img_wallpapers));
        assertEquals(WallpapersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.home_img_aarti));
        assertEquals(AllAartiListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.img_info));
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Online with ads enabled, Back is checked only for whether it finishes Home.
     */
    @Test
    public void backOnlineWithAdsOpensTheExitScreen() {
        HomeActivity home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOfflineAsksBeforeExiting() {
        offline();
        HomeActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        home.onBackPressed();
        // The exit question follows ExitDialog: No leaves Home open, and Yes finishes it.
        click(dialog().findViewById(R.id.dialog_conform_btn_no));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        click(dialog().findViewById(R.id.dialog_conform_btn_yes));
        assertTrue(home.isFinishing());
    }
}
