/*
 * Runs the app's home screen. It sets up a full-screen layout, custom fonts and four image
 * buttons, and each button opens another screen: the aarti list, wallpapers, settings, or a dialog
 * that picks one of two Krishna frames once microphone permission is granted. The stored
 * REMOVE_ADS flag in FastSave controls all the ad-related work. When it is false, onCreate
 * schedules daily 10:00 and 18:00 broadcasts, onResume runs the consent check that loads or hides
 * the banner, and the back key opens the exit screen while online. The chooser's page index is
 * kept in static fields, so it outlives the dialog and this activity instance.
 */
package com.obmetra.globle.dancekrishna;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.obmetra.globle.dancekrishna.firebase.EveningReceiver;
import com.obmetra.globle.dancekrishna.firebase.MorningReceiver;
import com.obmetra.globle.dancekrishna.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Calendar;

import rb.exit.myexitviewlibrary.MyExitView;

public class HomeActivity extends Activity {

    /**
     * Set to this activity in onCreate and passed as the activity argument to the eu_consent_Class
     * calls. It stays null if onCreate fails before that line.
     */
    Activity home_activity = null;
    Animation push_animation;
    Typeface roboto_font_type, header_font_type;
    ImageView img_start, img_wallpapers, img_aarti, img_info;
    TextView txt_app_header, txt_header;
    AdRequest banner_adRequest;
    AdView admob_banner_view;
    RelativeLayout rel_ad_layout, rel_static_ad_layout;
    /**
     * Page order matters: the Done handler opens EditorActivity for index 0 and NewKrishnaActivity
     * for index 1. A frame added here also needs a matching branch there, or Done will only close
     * the dialog.
     */
    public static int[] KRISHNA_FRAMES = {R.drawable.krishna1, R.drawable.k2_normal1};
    /**
     * Drawable id of the frame picked when Done is pressed.
     */
    public static int krishnaselected;
    /**
     * Defaults to 0 and is written on Done. Each new chooser dialog opens on this page.
     */
    public static int mPagerIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup is in one try block. If any step throws, such as a font asset that fails
        // to load, the rest of onCreate is skipped and the buttons below get no listeners.
        try {
            super.onCreate(savedInstanceState);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_home);
            roboto_font_type = Typeface.createFromAsset(getAssets(), WorldGlobleHelper.roboto_font_path);
            header_font_type = Typeface.createFromAsset(getAssets(), WorldGlobleHelper.app_header_font_path);
            push_animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.button_push);
            home_activity = HomeActivity.this;
            // Must run before onBackPressed can call MyExitView.OpenExitScreen.
            MyExitView.init(HomeActivity.this);
            // The reminder alarms are scheduled only while ads are not removed. Each onCreate
            // schedules them again, and because the same PendingIntent is reused, AlarmManager
            // replaces the earlier alarm instead of adding a second one.
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                MorningTask();
                EveningTask();
            }
            txt_app_header = (TextView) findViewById(R.id.txt_header);
            txt_app_header.setTypeface(header_font_type);
            img_start = (ImageView) findViewById(R.id.home_img_start);
            img_wallpapers = (ImageView) findViewById(R.id.home_img_wallpapers);
            img_aarti = (ImageView) findViewById(R.id.home_img_aarti);
            img_info = (ImageView) findViewById(R.id.img_info);
            img_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    {
                        try {

                            // Asks for RECORD_AUDIO through TedPermission. The chooser dialog
                            // appears only in the granted callback, so a denial leaves the home
                            // screen as it is.
                            TedPermission.with(HomeActivity.this)
                                    .setPermissions(Manifest.permission.RECORD_AUDIO)
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            showKrishnaChooserDialog();

                                        }

                                        @Override
                                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                        }
                                    })
                                    .check();


                        } catch (Exception e) {
                            e.toString();
                        }
                    }

                }
            });

            img_wallpapers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WallpapersScreen();
                }
            });

            img_aarti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AartiScreen();
                }
            });

            img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the info button plays the push animation before leaving the screen.
                    v.startAnimation(push_animation);
                    Intent settings_intent = new Intent(HomeActivity.this, SettingsActivity.class);
                    HomeActivity.this.startActivity(settings_intent);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void AartiScreen() {
        Intent aarti_intent = new Intent(HomeActivity.this, AllAartiListActivity.class);
        startActivity(aarti_intent);
        // Passing 0 for both animations turns off the activity transition.
        overridePendingTransition(0, 0);
    }

    protected void WallpapersScreen() {
        Intent wallpapers_intent = new Intent(HomeActivity.this, WallpapersActivity.class);
        startActivity(wallpapers_intent);
        overridePendingTransition(0, 0);
    }

    private void showKrishnaChooserDialog() {
        try {

            // Create custom dialog object
            final Dialog dialog = new Dialog(this);
            // The title must be removed before setContentView on the dialog. The transparent
            // window background lets the dialog layout's own shape show.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_change_krishna);
            final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.pager);
            viewPager.setAdapter(new AdapterPager(this, KRISHNA_FRAMES));
            final PageIndicator indicator = (PageIndicator) dialog.findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);
            // Returns the pager to the page chosen last time, or to page 0 on first use.
            indicator.setCurrentItem(mPagerIndex);
            dialog.show();
            dialog.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen index is read from the pager and stored before the dialog is
                    // cancelled. Example: with the pager on page 1, krishnaselected becomes
                    // R.drawable.k2_normal1 and mPagerIndex becomes 1, so NewKrishnaActivity
                    // starts.
                    krishnaselected = KRISHNA_FRAMES[viewPager.getCurrentItem()];
                    mPagerIndex = viewPager.getCurrentItem();
                    dialog.cancel();
                    if (mPagerIndex == 0) {
                        Intent selected_krishna_intent = new Intent(HomeActivity.this, EditorActivity.class);
                        HomeActivity.this.startActivity(selected_krishna_intent);
                        overridePendingTransition(0, 0);
                    } else if (mPagerIndex == 1) {
                        final Intent selected_krishna_intent = new Intent(HomeActivity.this, NewKrishnaActivity.class);
                        HomeActivity.this.startActivity(selected_krishna_intent);
                        overridePendingTransition(0, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen returns to
        // the front.
        AdMobConsent();
    }

    /**
     * The cases are checked in this order: ads removed or device offline hides both ad containers;
     * an EEA user without recorded consent starts the consent process; any other case loads the
     * banner.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(HomeActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        // Load Ad
                        LoadAd();
                    } else {
                        // LoadAd is not called on this branch, so no banner is requested on this
                        // resume.
                        eu_consent_Class.DoConsentProcess(this, home_activity);
                    }
                } else {
                    // Load Ad
                    LoadAd();
                }
            } else {
                // Hide AD Banner
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
                rel_static_ad_layout = (RelativeLayout) findViewById(R.id.rel_staticad);
                rel_static_ad_layout.setVisibility(View.GONE);
            }
        } else {
            // Hide AD Banner
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
            rel_static_ad_layout = (RelativeLayout) findViewById(R.id.rel_staticad);
            rel_static_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The AdMob "npa"="1" extra asks for non-personalized ads. The bundle is attached only
            // when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            // The AdView comes from the layout rather than being created here. Any failure during
            // the request is caught and printed.
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The MyExitView exit screen is used only while ads are on and the device is online.
        // Removed ads or no connection fall back to eu_consent_Class.ExitDialog.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(HomeActivity.this)) {
                MyExitView.OpenExitScreen();
            } else {
                eu_consent_Class.ExitDialog(this, home_activity);
            }
        } else {
            eu_consent_Class.ExitDialog(this, home_activity);
        }
    }


    public void MorningTask() {
        // Builds today's date at 10:00:00.000 local time. If that moment has already passed, it is
        // moved to the next day. Example: at 11:30 the first alarm fires at 10:00 tomorrow, and at
        // 09:15 it fires in 45 minutes. At exactly 10:00:00.000, after() is false, so the alarm
        // keeps today's time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar currentTime = Calendar.getInstance();
        if (currentTime.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(this, MorningReceiver.class);
        // EveningTask uses the same request code 10000, but the target receiver class differs, so
        // the two intents don't match and each keeps its own PendingIntent and alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time even while the device sleeps, and INTERVAL_DAY
        // repeats the alarm every 24 hours from the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void EveningTask() {
        // Same scheduling as MorningTask, but for 18:00. Example: at 19:00 the first broadcast to
        // EveningReceiver fires at 18:00 the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar currentTime = Calendar.getInstance();
        if (currentTime.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(this, EveningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }


}
