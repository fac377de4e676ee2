/*
 * An Android activity that shows an animated figure with five modes: normal, dance, bless, talk
 * and eat. Each mode click swaps the ImageView's frame animation, resets the other buttons' tags
 * and images, and starts or stops looping MediaPlayer tracks. Button tags hold each toggle's
 * state, and the flag fields record the active mode so Sound_Click can restart the matching track
 * when sound is turned back on. Talk mode works through handler1: MSG_RECORD asks the Record
 * thread to start recording, and MSG_PLAYBACK carries a byte buffer to a new Playback while the
 * talk animation runs. A ViewPager dialog picks the screen background, and onResume checks
 * FastSave flags before loading banner and interstitial ads, which onBackPressed shows before
 * finishing.
 */
package com.obmetra.globle.dancekrishna;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obmetra.globle.dancekrishna.viewpagerindicator.PageIndicator;

@SuppressLint("NewApi")
public class EditorActivity extends Activity implements OnClickListener {

    /**
     * Set to this instance in onResume before AdMobConsent runs, because the consent process is
     * handed this static reference.
     */
    public static Activity          activity;

    RelativeLayout          rel_ad_layout;
    AdView          admob_banner_view;
    InterstitialAd  admob_interstitial;
    AdRequest       banner_adRequest, interstitial_adRequest;


    RelativeLayout          main_lay;
    ImageView krishna, bell;
    Button btnnormal, btneat, btntalk, btnbless, btndance;
    MediaPlayer mediaPlayernormal, mediaPlayerbell, mediaPlayer_bless,
            mediaPlayer_dance, mediaPlayer_talk;
    MediaPlayer mediaplayer_record;

    /**
     * Background drawables shown as pages in the chooser dialog, in page order; a page index from
     * the ViewPager indexes straight into this array.
     */
    public static int[]     KRISHNA_BG    = { R.drawable.bgs, R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5 };
    /**
     * Page last confirmed in the chooser; it is static, so a reopened dialog starts on the
     * previous choice, for example page 3 for bg_3.
     */
    public static int       mPagerIndex   = 0;
    /**
     * Drawable id last applied to main_lay, taken from KRISHNA_BG at mPagerIndex.
     */
    public static int       bgselected; 
    /**
     * flagsound decides whether mode clicks start audio. The mode flags tell Sound_Click which
     * looping track to recreate when sound returns. Each mode click sets its own flag and clears
     * the other four mode flags.
     */
    Boolean flagsound = true, flagbless = false, flagnormal = false,
            flagdance = false, flagtalk = false, flagrecord = false,
            flageat = false;
    Handler handler;
    Animation animation;
    Button popup;
    Display display;
    int width, height;
    int streamId = 0, soundId = -1;
    float pitch = 1.0f;
    AudioManager am = null;
    static AudioRecord localAudioRecord;
    static Boolean recording;
    static String audiofile;
    AudioTrack track;
    AudioRecord record;
    static Integer[] freqset;
    int selectedkrishna = 0;

    /**
     * Created with handler1 and started in onCreate, so the recorder thread exists from the first
     * frame; every mode switch away from talk calls stopRecord on it.
     */
    private Record record1 = null;
    private Playback playback = null;

    /**
     * Puts the still krishna1 image back and removes any further pending posts of itself from
     * handler.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            krishna.setBackgroundResource(R.drawable.krishna1);
            handler.removeCallbacks(r);
        }
    };
    /**
     * Built with the no-argument constructor during activity construction, so it runs its messages
     * on the main thread, where touching krishna is allowed.
     */
    private Handler handler1 = new Handler() {

        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Shows the still image while listening. It calls startRecord only when isRec
                    // is false, so a repeated MSG_RECORD does not restart a recording already in
                    // progress.
                    case AppConstants.MSG_RECORD:

                        if (selectedkrishna == 0) {
                            krishna.setBackgroundResource(R.drawable.krishna1);
                        }
                        if (record1 != null) {
                            if (!record1.isRec()) {
                                record1.startRecord();

                            }
                        }


                        break;
                    // Each playback message gets its own Playback bound to handler1. It is fed the
                    // size and byte array from the message bundle and started while the talk
                    // animation runs.
                    case AppConstants.MSG_PLAYBACK:

                        if (selectedkrishna == 0) {
                            krishna.setBackgroundResource(R.drawable.talk_animation);

                        }
                        // The cast holds only while the background set just above is an
                        // AnimationDrawable; with selectedkrishna other than 0 the previous
                        // background is cast instead, and a non-animation drawable throws
                        // ClassCastException, which the catch below reports as a toast.
                        AnimationDrawable frameAnimation = (AnimationDrawable) krishna
                                .getBackground();
                        frameAnimation.start();
                        playback = new Playback(handler1);
                        // getInt returns 0 when DATA_SIZE is absent, so a message without data
                        // reaches setData with a size of 0.
                        int size = msg.getData().getInt(AppConstants.DATA_SIZE);
                        byte[] buffer = msg.getData().getByteArray(AppConstants.DATA_ARRAY);
                        playback.setData(size, buffer);
                        playback.start();

                        break;

                }
            } catch (Exception e) {

                // Any exception from either case, including the animation cast or Playback, is
                // shown as a long toast instead of escaping the handler.
                Toast.makeText(getApplicationContext(),
                        "Error in Thread=" + e.toString(), Toast.LENGTH_LONG)
                        .show();
            }
        }
    };


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // requestWindowFeature must come before setContentView; Android rejects window
            // features requested after the content is set.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE); // Removing
            // title bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_editor);

            main_lay = (RelativeLayout) findViewById(R.id.main_lay);

            display = getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            krishna = (ImageView) findViewById(R.id.imageView_maa);
            // The start screen is normal mode: this animation, the looping maha track, flagnormal
            // true and the normal button tagged "normal".
            krishna.setBackgroundResource(R.drawable.normal_animation1);

            bell = (ImageView) findViewById(R.id.imageViewbell);

            btndance = (Button) findViewById(R.id.button_dance);
            btnbless = (Button) findViewById(R.id.button_bless);
            btnnormal = (Button) findViewById(R.id.button_normal);
            btntalk = (Button) findViewById(R.id.button_talk);
            btneat = (Button) findViewById(R.id.button_eat);
            popup = (Button) findViewById(R.id.imageView_popup);

            bell.setOnClickListener(this);
            // The cast holds because normal_animation1 has just been set as the background; a
            // plain image there would throw, and the catch below would end setup early.
            AnimationDrawable frameAnimation = (AnimationDrawable) krishna
                    .getBackground();
            frameAnimation.start();

            mediaPlayernormal = MediaPlayer.create(getApplicationContext(),
                    R.raw.maha);
            mediaPlayernormal.start();
            mediaPlayernormal.setLooping(true);
            flagnormal = true;
            handler = new Handler();
            bell.bringToFront();
            // The "normal" tag marks the button as active, so its first click takes the toggle-off
            // branch of normal_click rather than restarting the track.
            btnnormal.setTag("normal");
            btnnormal.setBackgroundResource(R.drawable.normal_hover);
            record1 = new Record(handler1);
            record1.start();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The sound button's tag is its state: any tag equal to "On" when case is ignored switches
     * sound off, and every other tag switches it on. Turning off stops all five players. Turning
     * on restarts the track of whichever mode flag is set. In talk mode it instead stops the
     * recorder, clears handler1's queued messages and stops the players.
     */
    public void Sound_Click(View v) {
        if (popup.getVisibility() == View.VISIBLE) {
            popup.setVisibility(View.GONE);
        }
        if (v.getTag().toString().equalsIgnoreCase("On")) {
            flagsound = false;
            v.setBackgroundResource(R.drawable.sound_off);
            v.setTag("Off");

            if (mediaPlayer_bless != null) {
                mediaPlayer_bless.stop();
            }

            if (mediaPlayer_dance != null) {
                mediaPlayer_dance.stop();
            }

            if (mediaPlayer_talk != null) {
                mediaPlayer_talk.stop();
            }
            if (mediaPlayerbell != null) {
                mediaPlayerbell.stop();
            }
            if (mediaPlayernormal != null) {
                mediaPlayernormal.stop();
            }

        } else {
            flagsound = true;
            v.setBackgroundResource(R.drawable.sound_on);
            v.setTag("On");

            // flagtalk stays true after talk is toggled off, because talk_click never clears it.
            // Turning sound back on after that takes this branch, and no track restarts.
            if (flagtalk) {
                if (record1 != null) {
                    if (record1.isAlive()) {
                        record1.stopRecord();
                        handler1.removeMessages(AppConstants.MSG_RECORD);
                        handler1.removeMessages(AppConstants.MSG_LISTEN);
                        handler1.removeMessages(AppConstants.MSG_PLAYBACK);
                        if (mediaPlayer_bless != null) {
                            mediaPlayer_bless.stop();
                        }

                        if (mediaPlayer_dance != null) {
                            mediaPlayer_dance.stop();
                        }

                        if (mediaPlayer_talk != null) {
                            mediaPlayer_talk.stop();
                        }
                        if (mediaPlayerbell != null) {
                            mediaPlayerbell.stop();
                        }
                        if (mediaPlayernormal != null) {
                            mediaPlayernormal.stop();
                        }

                    }
                }

            } else {
                if (flagnormal) {
                    // A new player is created because stop() leaves the earlier one unable to
                    // start again without prepare; the stopped instance is released and replaced.
                    if (mediaPlayernormal != null) {
                        mediaPlayernormal.release();
                    }
                    mediaPlayernormal = MediaPlayer.create(
                            getApplicationContext(), R.raw.maha);
                    mediaPlayernormal.start();
                    mediaPlayernormal.setLooping(true);

                }
                if (flagbless) {
                    if (mediaPlayer_bless != null) {
                        mediaPlayer_bless.release();
                    }
                    mediaPlayer_bless = MediaPlayer.create(
                            getApplicationContext(), R.raw.bless);
                    mediaPlayer_bless.start();
                    mediaPlayer_bless.setLooping(true);

                }
                if (flagdance) {
                    if (mediaPlayer_dance != null) {
                        mediaPlayer_dance.release();
                    }
                    mediaPlayer_dance = MediaPlayer.create(
                            getApplicationContext(), R.raw.dancing);
                    mediaPlayer_dance.start();
                    mediaPlayer_dance.setLooping(true);

                }

            }

        }
    }

    /**
     * Every mode click follows the same order. It stops the recorder and drops queued MSG_RECORD,
     * MSG_LISTEN and MSG_PLAYBACK, so a message already in handler1's queue cannot call
     * startRecord or start a Playback after the switch. It then resets the flags, stops the other
     * modes' tracks, and resets the other buttons before toggling its own.
     */
    public void dance_click(View v) {
        popup.setVisibility(View.GONE);
        if (record1 != null) {
            if (record1.isAlive()) {
                record1.stopRecord();
                handler1.removeMessages(AppConstants.MSG_RECORD);
                handler1.removeMessages(AppConstants.MSG_LISTEN);
                handler1.removeMessages(AppConstants.MSG_PLAYBACK);
            }
        }
        flagdance = true;
        flagbless = false;
        flagnormal = false;
        flagtalk = false;
        flagrecord = false;
        flageat = false;
        // The bell player is left alone here, so a shankh sound keeps playing across mode changes.
        if (mediaPlayer_bless != null) {
            mediaPlayer_bless.stop();

        }
        if (mediaPlayernormal != null) {
            mediaPlayernormal.stop();
        }

        if (mediaPlayer_talk != null) {
            mediaPlayer_talk.stop();
        }
        btnbless.setTag("not_bless");
        btntalk.setTag("not_talk");
        btneat.setTag("not_eat");
        btnnormal.setTag("not_normal");
        btnbless.setBackgroundResource(R.drawable.bless);
        btnnormal.setBackgroundResource(R.drawable.normal);
        btntalk.setBackgroundResource(R.drawable.talk);
        btneat.setBackgroundResource(R.drawable.eating);
        // A "not_dance" tag means dance was off, so this click turns it on. Any other tag turns it
        // off, clears flagdance and leaves no mode flag set.
        if (v.getTag().toString().equalsIgnoreCase("not_dance")) {
            v.setTag("dancing");
            v.setBackgroundResource(R.drawable.dance_hover);
            if (selectedkrishna == 0) {
                krishna.setBackgroundResource(R.drawable.dance_animation1);
            }
            AnimationDrawable frameAnimation = (AnimationDrawable) krishna
                    .getBackground();
            frameAnimation.start();
            if (flagsound) {
                // A null player is created fresh. A player that exists but is not playing, such as
                // one stopped by an earlier mode switch, is released and replaced, because a
                // stopped MediaPlayer cannot start again without prepare. A player still playing
                // is left running.
                if (mediaPlayer_dance == null) {
                    mediaPlayer_dance = MediaPlayer.create(
                            getApplicationContext(), R.raw.dancing);
                    mediaPlayer_dance.start();
                    mediaPlayer_dance.setLooping(true);

                } else {
                    if (!mediaPlayer_dance.isPlaying()) {
                        mediaPlayer_dance.release();
                        mediaPlayer_dance = MediaPlayer.create(getApplicationContext(),
                                R.raw.dancing);
                        mediaPlayer_dance.start();
                        mediaPlayer_dance.setLooping(true);

                    }
                }
            }
        } else {
            if (selectedkrishna == 0) {
                krishna.setBackgroundResource(R.drawable.krishna1);
            }
            if (mediaPlayer_dance != null) {
                mediaPlayer_dance.stop();
            }
            flagdance = false;
            v.setTag("not_dance");
            v.setBackgroundResource(R.drawable.dance);
        }
    }

    /**
     * Works like dance_click, with the bless animation and bless track. Here the recorder is
     * stopped before the popup is hidden rather than after.
     */
    public void bless_click(View v) {
        if (record1 != null) {
            if (record1.isAlive()) {
                record1.stopRecord();
                handler1.removeMessages(AppConstants.MSG_RECORD);
                handler1.removeMessages(AppConstants.MSG_LISTEN);
                handler1.removeMessages(AppConstants.MSG_PLAYBACK);
            }
        }
        popup.setVisibility(View.GONE);
        flagdance = false;
        flagbless = true;
        flagnormal = false;
        flagtalk = false;
        flageat = false;
        if (mediaPlayernormal != null) {
            mediaPlayernormal.stop();
        }
        if (mediaPlayer_dance != null) {
            mediaPlayer_dance.stop();
        }
        if (mediaPlayer_talk != null) {
            mediaPlayer_talk.stop();
        }
        btndance.setTag("not_dance");
        btntalk.setTag("not_talk");
        btneat.setTag("not_eat");
        btnnormal.setTag("not_normal");
        btndance.setBackgroundResource(R.drawable.dance);
        btnnormal.setBackgroundResource(R.drawable.normal);
        btntalk.setBackgroundResource(R.drawable.talk);
        btneat.setBackgroundResource(R.drawable.eating);
        // "not_bless" means bless was off. Toggling off shows the still image, stops the bless
        // track and clears flagbless, so Sound_Click will not bring the track back.
        if (v.getTag().toString().equalsIgnoreCase("not_bless")) {
            v.setTag("bless");
            v.setBackgroundResource(R.drawable.bless_hover);
            if (selectedkrishna == 0) {
                krishna.setBackgroundResource(R.drawable.bless_animation1);

            }
            AnimationDrawable frameAnimation = (AnimationDrawable) krishna
                    .getBackground();
            frameAnimation.start();
            if (flagsound) {
                if (mediaPlayer_bless == null) {
                    mediaPlayer_bless = MediaPlayer.create(
                            getApplicationContext(), R.raw.bless);
                    mediaPlayer_bless.start();
                    mediaPlayer_bless.setLooping(true);
                } else {
                    if (!mediaPlayer_bless.isPlaying()) {
                        mediaPlayer_bless.release();
                        mediaPlayer_bless = MediaPlayer.create(getApplicationContext(),
                                R.raw.bless);
                        mediaPlayer_bless.start();
                        mediaPlayer_bless.setLooping(true);

                    }
                }
            }
        } else {
            if (selectedkrishna == 0) {
                krishna.setBackgroundResource(R.drawable.krishna1);
            }
            if (mediaPlayer_bless != null) {
                mediaPlayer_bless.stop();
            }
            flagbless = false;
            v.setTag("not_bless");
            v.setBackgroundResource(R.drawable.bless);
        }
    }

    /**
     * Unlike the other mode clicks, this keeps the recorder running and uses it. Turning talk on
     * makes sure record1 is running and queues MSG_RECORD, whose handler starts recording. Turning
     * talk off stops the recorder and clears the queue.
     */
    public void talk_click(View v) {
        popup.setVisibility(View.GONE);
        flagdance = false;
        flagbless = false;
        flagnormal = false;

        flagrecord = false;
        flagtalk = true;
        flageat = false;
        if (mediaPlayer_bless != null) {
            mediaPlayer_bless.stop();
        }
        if (mediaPlayer_dance != null) {
            mediaPlayer_dance.stop();
        }
        if (mediaPlayernormal != null) {
            mediaPlayernormal.stop();
        }
        btndance.setTag("not_dance");
        btnbless.setTag("not_bless");
        btneat.setTag("not_eat");
        btnnormal.setTag("not_normal");
        btndance.setBackgroundResource(R.drawable.dance);
        btnnormal.setBackgroundResource(R.drawable.normal);
        btnbless.setBackgroundResource(R.drawable.bless);
        btneat.setBackgroundResource(R.drawable.eating);
        if (v.getTag().toString().equalsIgnoreCase("not_talk")) {
            // record1 is started in onCreate, so this branch runs only when that thread is no
            // longer alive.
            if (!record1.isAlive())

            {
                record1.start();
            }
            // Recording is started by a message rather than a direct call, so startRecord runs
            // through handler1's isRec check on the main thread.
            handler1.sendEmptyMessage(AppConstants.MSG_RECORD);
            v.setTag("talk");
            v.setBackgroundResource(R.drawable.talk_hover);

            // The popup is shown only while talk is on; every other mode click and Sound_Click
            // hide it.
            popup.setVisibility(View.VISIBLE);

        } else {

            popup.setVisibility(View.GONE);
            v.setTag("not_talk");
            v.setBackgroundResource(R.drawable.talk);
            if (record1 != null) {
                if (record1.isAlive()) {
                    record1.stopRecord();
                    handler1.removeMessages(AppConstants.MSG_RECORD);
                    handler1.removeMessages(AppConstants.MSG_LISTEN);
                    handler1.removeMessages(AppConstants.MSG_PLAYBACK);


                }
            }

        }
    }

    /**
     * Eat mode changes only the animation and buttons and starts no audio. The try block means a
     * failed animation cast prints a stack trace instead of crashing the click.
     */
    public void eat_click(View v) {
        try {
            popup.setVisibility(View.GONE);
            if (record1 != null) {
                if (record1.isAlive()) {
                    record1.stopRecord();
                    handler1.removeMessages(AppConstants.MSG_RECORD);
                    handler1.removeMessages(AppConstants.MSG_LISTEN);
                    handler1.removeMessages(AppConstants.MSG_PLAYBACK);
                }
            }
            flagdance = false;
            flagbless = false;
            flagnormal = false;
            flagtalk = false;
            flagrecord = false;
            flageat = true;
            if (mediaPlayer_bless != null) {
                mediaPlayer_bless.stop();
            }
            if (mediaPlayer_dance != null) {
                mediaPlayer_dance.stop();
            }
            if (mediaPlayernormal != null) {
                mediaPlayernormal.stop();
            }
            if (mediaPlayer_talk != null) {
                mediaPlayer_talk.stop();
            }
            btnbless.setTag("not_bless");
            btntalk.setTag("not_talk");
            btndance.setTag("not_dance");
            btnnormal.setTag("not_normal");
            btnbless.setBackgroundResource(R.drawable.bless);
            btnnormal.setBackgroundResource(R.drawable.normal);
            btntalk.setBackgroundResource(R.drawable.talk);
            btndance.setBackgroundResource(R.drawable.dance);
            // "not_eat" means eat was off: it switches to eat_animation and the eating_hover
            // image. Otherwise it returns to the still image and the plain eating button.
            if (v.getTag().toString().equalsIgnoreCase("not_eat")) {
                v.setTag("eat");
                v.setBackgroundResource(R.drawable.eating_hover);
                if (selectedkrishna == 0) {
                    krishna.setBackgroundResource(R.drawable.eat_animation);
                }
                AnimationDrawable frameAnimation = (AnimationDrawable) krishna
                        .getBackground();
                frameAnimation.start();
            } else {
                if (selectedkrishna == 0) {
                    krishna.setBackgroundResource(R.drawable.krishna1);

                }
                v.setTag("not_eat");
                v.setBackgroundResource(R.drawable.eating);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like dance_click for the maha track. onCreate starts in this mode, so the first click
     * on the normal button turns it off.
     */
    public void normal_click(View v) {
        if (record1 != null) {
            if (record1.isAlive()) {
                record1.stopRecord();
                handler1.removeMessages(AppConstants.MSG_RECORD);
                handler1.removeMessages(AppConstants.MSG_LISTEN);
                handler1.removeMessages(AppConstants.MSG_PLAYBACK);
            }
        }
        popup.setVisibility(View.GONE);
        flagdance = false;
        flagbless = false;
        flagnormal = true;
        flagtalk = false;
        flageat = false;
        if (mediaPlayer_bless != null) {
            mediaPlayer_bless.stop();
        }
        if (mediaPlayer_dance != null) {
            mediaPlayer_dance.stop();
        }
        if (mediaPlayer_talk != null) {
            mediaPlayer_talk.stop();
        }
        btnbless.setTag("not_bless");
        btndance.setTag("not_dance");
        btntalk.setTag("not_talk");
        btneat.setTag("not_eat");
        btndance.setBackgroundResource(R.drawable.dance);
        btntalk.setBackgroundResource(R.drawable.talk);
        btnbless.setBackgroundResource(R.drawable.bless);
        btneat.setBackgroundResource(R.drawable.eating);
        // With the "not_normal" tag this switches normal mode on. Otherwise it stops the maha
        // track and clears flagnormal, which keeps Sound_Click from restarting it.
        if (v.getTag().toString().equalsIgnoreCase("not_normal")) {
            v.setTag("normal");
            v.setBackgroundResource(R.drawable.normal_hover);
            if (selectedkrishna == 0) {
                krishna.setBackgroundResource(R.drawable.normal_animation1);

            }
            AnimationDrawable frameAnimation = (AnimationDrawable) krishna
                    .getBackground();
            frameAnimation.start();
            if (flagsound) {
                if (mediaPlayernormal == null) {
                    mediaPlayernormal = MediaPlayer.create(
                            getApplicationContext(), R.raw.maha);
                    mediaPlayernormal.start();
                    mediaPlayernormal.setLooping(true);

                } else {
                    if (!mediaPlayernormal.isPlaying()) {
                        mediaPlayernormal.release();
                        mediaPlayernormal = MediaPlayer.create(getApplicationContext(),
                                R.raw.maha);
                        mediaPlayernormal.start();
                        mediaPlayernormal.setLooping(true);

                    }
                }
            }
        } else {
            if (selectedkrishna == 0) {
                krishna.setBackgroundResource(R.drawable.krishna1);
            }

            mediaPlayernormal.stop();
            flagnormal = false;
            v.setTag("not_normal");
            v.setBackgroundResource(R.drawable.normal);
        }
    }

    /**
     * Returns the media duration at path in milliseconds, as METADATA_KEY_DURATION reports it. For
     * example, a value of "183000" gives 183000L. Any failure, including a null duration that
     * makes Long.valueOf throw, returns 0L.
     */
    public Long getFileDetail(String path) {
        try {
            String duration = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(path);
            duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();

            return Long.valueOf(duration);

        } catch (Exception e) {
            e.toString();
        }
        return 0L;
    }

    /**
     * Click handler for the background button; it only opens the chooser dialog.
     */
    public void bg_Click(View view) {
        showBackgroundChooserDialog();
    }


    /**
     * Builds a title-less dialog with a transparent window so only the layout's own drawing shows.
     * It binds a pager over KRISHNA_BG to the page indicator and opens on mPagerIndex. The
     * background changes only when the done button is pressed.
     */
    @SuppressLint("InflateParams")
    private void showBackgroundChooserDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_change_background);

            final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.pager);
            AdapterPager adapter = new AdapterPager(this, KRISHNA_BG);
            viewPager.setAdapter(adapter);
            PageIndicator mIndicator = (PageIndicator) dialog.findViewById(R.id.indicator);
            mIndicator.setViewPager(viewPager);
            mIndicator.setCurrentItem(mPagerIndex);
            dialog.show();
            dialog.findViewById(R.id.button_done).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the page at the moment done is pressed: page 2 gives bgselected =
                    // R.drawable.bg_2 and mPagerIndex = 2, and main_lay is repainted with it.
                    bgselected = KRISHNA_BG[viewPager.getCurrentItem()];
                    mPagerIndex = viewPager.getCurrentItem();
                    main_lay.setBackgroundResource(bgselected);
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tapping the bell alternates between playing and stopping. A "not_Shank" tag releases any
     * earlier player and plays shankh once, without looping, then leaves the tag at "shankh". The
     * next tap therefore stops the player and restores "not_Shank".
     */
    @Override
    public void onClick(final View v) {
        if (v.getTag().toString().equalsIgnoreCase("not_Shank")) {

            if (mediaPlayerbell != null) {
                mediaPlayerbell.release();
            }
            mediaPlayerbell = MediaPlayer.create(getApplicationContext(),
                    R.raw.shankh);
            mediaPlayerbell.start();
            // This "Move" tag is replaced by "shankh" a few lines below before anything reads it,
            // and the empty completion listener never changes the tag when the sound ends.
            v.setTag("Move");

            mediaPlayerbell
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    });

            v.setTag("shankh");
        } else {
            mediaPlayerbell.stop();
            v.setTag("not_Shank");
        }
    }

    @Override
    public void onResume() {
        try{
            super.onResume();
            // Set before AdMobConsent, which hands this static reference to the consent process.
            activity = EditorActivity.this;
            AdMobConsent();
        }catch (Exception e){
            e.toString();
        }

    }
    /**
     * REMOVE_ADS or no network hides the ad layout. An EEA user whose consent is already saved
     * gets ads loaded, while one without it goes through the consent process first. Any other user
     * gets ads loaded directly. Because this runs from onResume, ads load again on every resume.
     */
    private void AdMobConsent(){
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(EditorActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    // For EEA User
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(EditorActivity.this, activity);
                    }
                } else {
                    // Not EEA User. So get normal ad.
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }
    //================================================================================
	/*Start Loading AdGet Ad Banner and Interstitial Ad.
	Set Ad Listener to Interstitial Ad
	 */
    //================================================================================
    private void LoadAd(){
        try{
            Bundle extras = new Bundle();
            // The npa=1 extra asks AdMob for non-personalized ads. It is built every time but
            // attached to the requests only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
                // Non Personalized Ads
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else{
                // Normal Ads
                banner_adRequest = new AdRequest.Builder()
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }

            admob_banner_view=(AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // A new interstitial replaces any earlier one on each load, so onBackPressed shows the
            // most recent instance.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstitial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
                // The interstitial is shown only from the back path, so closing it finishes the
                // activity.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed is not called; the activity ends through BackScreen, either at once or
     * after the interstitial is closed. Audio and recording are stopped first, so nothing plays
     * under the ad or after leaving.
     */
    @Override
    public void onBackPressed() {
        if (mediaPlayernormal != null) {
            mediaPlayernormal.stop();
        }
        if (mediaPlayer_dance != null) {
            mediaPlayer_dance.stop();
        }
        if (mediaPlayer_talk != null) {
            mediaPlayer_talk.stop();
        }
        if (mediaPlayer_bless != null) {
            mediaPlayer_bless.stop();
        }
        // close follows stopRecord, and handler1's queue is cleared so no recording or playback
        // message runs while the activity is finishing.
        if (record1.isAlive()) {
            record1.stopRecord();
            record1.close();
            handler1.removeMessages(AppConstants.MSG_RECORD);
            handler1.removeMessages(AppConstants.MSG_LISTEN);
            handler1.removeMessages(AppConstants.MSG_PLAYBACK);
        }

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            ShowInterstitialAd();
        }else{
            BackScreen();
        }
    }

    /**
     * Falls back to BackScreen when no interstitial exists or none has loaded, so a back press
     * never leaves the user stuck on the screen.
     */
    private void ShowInterstitialAd(){
        if (admob_interstitial!=null){
            if (admob_interstitial.isLoaded()){
                admob_interstitial.show();
            }else{
                BackScreen();
            }
        }else{
            BackScreen();
        }
    }
    //================================================================================
	/*Back Screen with Animation
	 */
    //================================================================================
    private void BackScreen(){
        finish();
        // Passing 0 for both animations right after finish suppresses the exit transition.
        overridePendingTransition(0, 0); // Disable Animation of Activity
    }
}
