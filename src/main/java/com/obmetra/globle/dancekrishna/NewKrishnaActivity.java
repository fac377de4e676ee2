/*
 * Runs a fullscreen animated Krishna screen where buttons switch between dance, bless, normal,
 * talk and eat modes. Each mode swaps the Krishna ImageView background to a frame animation, and
 * dance, bless and normal also loop a song. The mode handlers share Boolean flags, Button tags and
 * MediaPlayer fields: each handler resets the other buttons, stops the other players, then toggles
 * its own mode by reading its own tag. Talk mode hands handler1 to a Record worker and to each
 * Playback; handler1 starts recording on MSG_RECORD and plays back the buffer carried by
 * MSG_PLAYBACK. onResume decides whether to load AdMob ads, and onBackPressed stops audio and
 * recording before showing an interstitial or finishing.
 */
package com.obmetra.globle.dancekrishna;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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

/**
 * The activity is its own click listener only for the bell image; the other buttons are served by
 * the public methods that take a View and use that View's tag as their on/off state.
 */
@SuppressLint("NewApi")
public class NewKrishnaActivity extends Activity implements View.OnClickListener {

    // Chk Sound setOn or SetOff
    Boolean flagsound = true;
    // Chking for Bless
    Boolean flagbless = false;
    // Chking for Default
    Boolean flagnormal = false;
    // Chking for Dance
    Boolean flagdance = false;
    // Chking for Talk
    Boolean flagtalk = false;
    // Chking for Record
    Boolean flagrecord = false;
    // Chking for Eat
    Boolean flageat = false;
    /**
     * Filled once in onCreate from the default display's size in pixels.
     */
    int height;
    int width;
    Display display;
    // For Ads Integration
    AdView admob_banner_view;
    /**
     * A new instance is made and loaded by every LoadAd call, so each resume that reaches LoadAd
     * replaces the previous one. While it is null, ShowInterstitialAd finishes straight away.
     */
    InterstitialAd admob_interstitial;
    // To Run Animation
    Animation animation;
    AdRequest interstitial_adRequest;
    AdRequest banner_adRequest;
    /*
	 * MediaPlayer for Diffrent sounds
	 */
    MediaPlayer mediaPlayer_bless;
    MediaPlayer mediaPlayer_dance;
    MediaPlayer mediaPlayer_talk;
    MediaPlayer mediaPlayerbell;
    MediaPlayer mediaPlayernormal;
    MediaPlayer mediaplayer_record;
    static Integer freqset[];
    // Taking ImageView for ganshup,Bace and shanka
    ImageView krishna, bell;
    // Buttons for diffrent Animation
    Button btndance, btnbless, btnnormal, btntalk, btneat;

    static AudioRecord localAudioRecord;
    AudioTrack track;
    int streamId = 0;
    int soundId = -1;
    float pitch = 1.0f;
    AudioManager am = null;
    /**
     * While this is 0, each mode handler swaps in its own drawable. Any other value leaves the
     * current background in place, and that background must then be an AnimationDrawable for the
     * casts that follow.
     */
    int selectedkrishna = 0;

    // Change Ganpati BackGround
    public static int[] KRISHNA_BG = { R.drawable.bgs, R.drawable.bg_1,
            R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5};
    static String audiofile;
    /**
     * The single recording worker, created and started in onCreate. Mode handlers pause it through
     * stopRecord rather than replacing it, and talk_click starts it again only when it is not
     * alive.
     */
    private Record record1 = null;
    /**
     * Replaced by a fresh Playback for each MSG_PLAYBACK message.
     */
    private Playback playback = null;
    /**
     * Static, so the confirmed background and its page index outlive this instance for as long as
     * the process runs.
     */
    public static int bgselected, mPagerIndex;
    /**
     * Created in onCreate; only the Runnable r uses it, to remove its own pending callbacks.
     */
    Handler handler;
    // Taking popup Button
    Button popup;
    /**
     * rel_ad_layout is looked up only in AdMobConsent, on the paths that hide the ad area.
     */
    RelativeLayout main_lay, rel_ad_layout;
    /**
     * Set to the current instance on every resume and passed to the consent process together with
     * this.
     */
    public static Activity activity;

    /* Bg Running Method start here */
    Runnable r = new Runnable() {
        // Shows the still Krishna frame and removes any further pending posts of itself from
        // handler.
        @Override
        public void run() {
            krishna.setBackgroundResource(R.drawable.krishna1);
            handler.removeCallbacks(r);
        }

    };
    // Handler For Voice
    private Handler handler1 = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the activity, so
        // these cases touch views on that thread. Any exception here, a failed cast included, is
        // shown as a long toast instead of crashing.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case AppConstants.MSG_RECORD:
                        if (selectedkrishna == 0)
                            krishna.setBackgroundResource(R.drawable.krishna1);

                        // isRec keeps a second MSG_RECORD from starting a recording that is
                        // already running.
                        if (record1 != null && !record1.isRec())
                            record1.startRecord();

                        break;
                    case AppConstants.MSG_PLAYBACK:
                        if (selectedkrishna == 0)
                            krishna.setBackgroundResource(R.drawable.talk_animation);
                        // The cast only holds because talk_animation is an AnimationDrawable. When
                        // selectedkrishna is not 0, the background must also be an animation or
                        // this throws into the catch below.
                        AnimationDrawable frameAnimation = (AnimationDrawable) krishna
                                .getBackground();
                        frameAnimation.start();
                        playback = new Playback(handler1);

                        // The size and buffer come from the message's Bundle under DATA_SIZE and
                        // DATA_ARRAY. If the sender leaves them out, getInt yields 0 and
                        // getByteArray yields null.
                        int size = msg.getData().getInt(AppConstants.DATA_SIZE);
                        byte[] buffer = msg.getData().getByteArray(AppConstants.DATA_ARRAY);
                        playback.setData(size, buffer);
                        playback.start();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(),
                        "Error in Thread=" + ex.toString(), Toast.LENGTH_LONG)
                        .show();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Window features have to be requested before setContentView; the fullscreen flag
            // hides the status bar.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setContentView(R.layout.activity_new_krishna);
            main_lay = (RelativeLayout) findViewById(R.id.main_lay);
            display = getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            // taking image View in String for set image
            krishna = (ImageView) findViewById(R.id.imageView_maa);
            // normal_animation2 must be an AnimationDrawable for the cast below, because the
            // screen opens in normal mode.
            krishna.setBackgroundResource(R.drawable.normal_animation2);

            bell = (ImageView) findViewById(R.id.imageViewbell);
            // Get button for Sound Dance and Dance
            btndance = (Button) findViewById(R.id.button_dance);
            btnbless = (Button) findViewById(R.id.button_bless);
            btnnormal = (Button) findViewById(R.id.button_normal);
            btntalk = (Button) findViewById(R.id.button_talk);
            btneat = (Button) findViewById(R.id.button_eat);
            popup = (Button) findViewById(R.id.imageView_popup);
            // Set On Click Listniner
            bell.setOnClickListener(this);

            /* Formate Drawable animation Start Here */
            AnimationDrawable frameAnimation = (AnimationDrawable) krishna
                    .getBackground();
            frameAnimation.start();
            /* Formate Drawable animation Stop Here */

            mediaPlayernormal = MediaPlayer.create(getApplicationContext(),
                    R.raw.maha);
            // The normal song loops and flagnormal is set. Together with the "normal" tag and
            // hover image given to btnnormal below, this means the first tap on normal turns it
            // off.
            mediaPlayernormal.start();
            mediaPlayernormal.setLooping(true);
            flagnormal = true;

            handler = new Handler();
            // Raises the bell above overlapping siblings in the layout so it is drawn on top of
            // the Krishna image.
            bell.bringToFront();
            btnnormal.setTag("normal");
            btnnormal.setBackgroundResource(R.drawable.normal_hover);

            // Record receives handler1. handleMessage touches krishna, so the views above must
            // already be found before recording starts.
            record1 = new Record(handler1);
            record1.start();

        } catch (Exception ex) {
            ex.toString();

        }

    }

    /**
     * The tag holds the sound state: "On" turns sound off, and any other tag, "Off" included,
     * turns it on. Turning off stops all five players, the bell too. Turning on restarts only the
     * current mode's song. A stopped MediaPlayer must be prepared again before start, so each song
     * is released and rebuilt with create, which returns a prepared player.
     */
    public void Sound_Click(View v) {
        if (popup.getVisibility() == View.VISIBLE)
            popup.setVisibility(View.GONE);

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

            // In talk mode, sound on resumes no song. It stops recording and clears queued
            // MSG_RECORD, MSG_LISTEN and MSG_PLAYBACK so no pending playback starts.
            if (flagtalk == true) {
                if (record1 != null && record1.isAlive()) {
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
            } else {
                // Each mode handler sets at most one of the mode flags, so at most one of these
                // three songs restarts. For example, after bless_click only flagbless is true and
                // only the bless song is rebuilt.
                if (flagnormal == true) {
                    if (mediaPlayernormal != null) {
                        mediaPlayernormal.release();
                    }
                    mediaPlayernormal = MediaPlayer.create(
                            getApplicationContext(), R.raw.maha);
                    mediaPlayernormal.start();
                    mediaPlayernormal.setLooping(true);

                }

                if (flagbless == true) {
                    /* Media Player object having krishna song */
                    if (mediaPlayer_bless != null) {
                        mediaPlayer_bless.release();
                    }
                    mediaPlayer_bless = MediaPlayer.create(
                            getApplicationContext(), R.raw.bless);
                    mediaPlayer_bless.start();
                    mediaPlayer_bless.setLooping(true);

                }

                if (flagdance == true) {
                    /* Media Player object having krishna song */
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
     * Recording stops first and queued talk messages are dropped, so handler1 cannot restart
     * recording or playback after the switch.
     */
    public void dance_click(View v) {
        popup.setVisibility(View.GONE);
        if (record1 != null && record1.isAlive()) {
            record1.stopRecord();
            handler1.removeMessages(AppConstants.MSG_RECORD);
            handler1.removeMessages(AppConstants.MSG_LISTEN);
            handler1.removeMessages(AppConstants.MSG_PLAYBACK);
        }
        // flagdance is set before the tag check and cleared again in the off branch. Tapping an
        // active dance button therefore ends with no mode flag set.
        flagdance = true;
        flagbless = false;
        flagnormal = false;
        flagtalk = false;
        flagrecord = false;
        flageat = false;
        // The dance player is not touched here; the branches below either keep it or stop it.
        if (mediaPlayer_bless != null) {
            mediaPlayer_bless.stop();
        }
        if (mediaPlayernormal != null) {
            mediaPlayernormal.stop();
        }
        if (mediaPlayer_talk != null) {
            mediaPlayer_talk.stop();
        }
        // The other mode buttons go back to their off tag and plain image, so their next tap turns
        // their mode on.
        btnbless.setTag("not_bless");
        btntalk.setTag("not_talk");
        btneat.setTag("not_eat");
        btnnormal.setTag("not_normal");
        btnbless.setBackgroundResource(R.drawable.bless);
        btnnormal.setBackgroundResource(R.drawable.normal);
        btntalk.setBackgroundResource(R.drawable.talk);
        btneat.setBackgroundResource(R.drawable.eating);

        // A tag of not_dance means dance is off, so this tap turns it on. Any other tag, such as
        // dancing, turns it off.
        if (v.getTag().toString().equalsIgnoreCase("not_dance")) {
            v.setTag("dancing");
            v.setBackgroundResource(R.drawable.dance_hover);
            if (selectedkrishna == 0)
                krishna.setBackgroundResource(R.drawable.dance_animation2);
            AnimationDrawable frameAnimation = (AnimationDrawable) krishna.getBackground();
            frameAnimation.start();
            if (flagsound == true) {
                // A player that is still playing is kept, so the song does not restart. A stopped
                // one cannot start again without prepare, so it is released and rebuilt.
                if (mediaPlayer_dance == null) {
                    mediaPlayer_dance = MediaPlayer.create(
                            getApplicationContext(), R.raw.dancing);
                    mediaPlayer_dance.start();
                    mediaPlayer_dance.setLooping(true);
                } else {
                    if (!mediaPlayer_dance.isPlaying()) {
                        mediaPlayer_dance.release();
                        mediaPlayer_dance = MediaPlayer.create(
                                getApplicationContext(), R.raw.dancing);
                        mediaPlayer_dance.start();
                        mediaPlayer_dance.setLooping(true);
                    }
                }
            }
        } else {
            if (selectedkrishna == 0)
                krishna.setBackgroundResource(R.drawable.krishna1);
            // The player is never created while the sound is switched off
            if (mediaPlayer_dance != null) {
                mediaPlayer_dance.stop();
            }
            flagdance = false;
            v.setTag("not_dance");
            v.setBackgroundResource(R.drawable.dance);

        }

    }

    /**
     * Follows the same steps as dance_click for the bless song and bless animation, but leaves
     * flagrecord as it was.
     */
    public void bless_click(View v) {
        if (record1 != null && record1.isAlive()) {
            record1.stopRecord();
            handler1.removeMessages(AppConstants.MSG_RECORD);
            handler1.removeMessages(AppConstants.MSG_LISTEN);
            handler1.removeMessages(AppConstants.MSG_PLAYBACK);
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

        // not_bless means bless is off and this tap turns it on. Any other tag, such as bless,
        // turns it off and stops the bless song.
        if (v.getTag().toString().equalsIgnoreCase("not_bless")) {
            v.setTag("bless");
            v.setBackgroundResource(R.drawable.bless_hover);
            if (selectedkrishna == 0)
                krishna.setBackgroundResource(R.drawable.bless_animation2);
            AnimationDrawable frameAnimation = (AnimationDrawable) krishna.getBackground();
            frameAnimation.start();
            if (flagsound == true) {
                // The same reuse rule as dance applies: a playing player is kept, and a stopped
                // one is released and rebuilt.
                if (mediaPlayer_bless == null) {
                    mediaPlayer_bless = MediaPlayer.create(
                            getApplicationContext(), R.raw.bless);
                    mediaPlayer_bless.start();
                    mediaPlayer_bless.setLooping(true);
                } else {
                    if (!mediaPlayer_bless.isPlaying()) {
                        mediaPlayer_bless.release();
                        mediaPlayer_bless = MediaPlayer.create(
                                getApplicationContext(), R.raw.bless);
                        mediaPlayer_bless.start();
                        mediaPlayer_bless.setLooping(true);
                    }
                }
            }
        } else {
            if (selectedkrishna == 0)
                krishna.setBackgroundResource(R.drawable.krishna1);
            // The player is never created while the sound is switched off
            if (mediaPlayer_bless != null) {
                mediaPlayer_bless.stop();
            }
            flagbless = false;
            v.setTag("not_bless");
            v.setBackgroundResource(R.drawable.bless);

        }

    }

    /**
     * Talk mode plays no song. It stops the other players and toggles the record loop. Turning it
     * on sends MSG_RECORD and shows the popup; turning it off hides the popup and stops recording.
     * flagtalk stays true after turning off, and Sound_Click reads it.
     */
    @SuppressWarnings("static-access")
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

            // record1 must be non-null here. start is skipped while the worker is alive, because a
            // thread can be started only once.
            if (!record1.isAlive()) {
                record1.start();
            }
            // Recording starts through handler1's queue, so it runs after this click handler
            // returns and on the handler's thread.
            handler1.sendEmptyMessage(AppConstants.MSG_RECORD);

            v.setTag("talk");
            v.setBackgroundResource(R.drawable.talk_hover);
            // The popup is visible only while talk is on; every other mode handler, and
            // Sound_Click, hides it.
            popup.setVisibility(View.VISIBLE);
        } else {
            popup.setVisibility(View.GONE);
            v.setTag("not_talk");
            v.setBackgroundResource(R.drawable.talk);
            if (record1 != null && record1.isAlive()) {
                record1.stopRecord();
                handler1.removeMessages(AppConstants.MSG_RECORD);
                handler1.removeMessages(AppConstants.MSG_LISTEN);
                handler1.removeMessages(AppConstants.MSG_PLAYBACK);
            }

        }
    }

    /**
     * Eat mode only swaps the animation and plays no song, but it still stops all four song
     * players. The whole body sits in a try, so a failed cast or a missing tag is printed instead
     * of crashing. flageat stays true after eat is turned off.
     */
    public void eat_click(View v) {
        try {
            /* Start for Eat */
            popup.setVisibility(View.GONE);
            if (record1 != null && record1.isAlive()) {
                record1.stopRecord();
                handler1.removeMessages(AppConstants.MSG_RECORD);
                handler1.removeMessages(AppConstants.MSG_LISTEN);
                handler1.removeMessages(AppConstants.MSG_PLAYBACK);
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
            // not_eat turns eating on; any other tag turns it off and shows the still frame.
            if (v.getTag().toString().equalsIgnoreCase("not_eat")) {
                v.setTag("eat");
                v.setBackgroundResource(R.drawable.eating_hover);
                if (selectedkrishna == 0)
                    krishna.setBackgroundResource(R.drawable.eat_animation);
                AnimationDrawable animation = (AnimationDrawable) krishna
                        .getBackground();
                animation.start();

            } else {
                if (selectedkrishna == 0)
                    krishna.setBackgroundResource(R.drawable.krishna1);
                v.setTag("not_eat");
                v.setBackgroundResource(R.drawable.eating);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same steps as dance_click for the maha song and the normal animation; this is
     * the mode the screen starts in.
     */
    public void normal_click(View v) {
        if (record1 != null && record1.isAlive()) {

            record1.stopRecord();
            handler1.removeMessages(AppConstants.MSG_RECORD);
            handler1.removeMessages(AppConstants.MSG_LISTEN);
            handler1.removeMessages(AppConstants.MSG_PLAYBACK);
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

        /* Start for Default */
        if (v.getTag().toString().equalsIgnoreCase("not_normal")) {
            v.setTag("normal");
            v.setBackgroundResource(R.drawable.normal_hover);
            if (selectedkrishna == 0)
                krishna.setBackgroundResource(R.drawable.normal_animation2);

            AnimationDrawable frameAnimation = (AnimationDrawable) krishna.getBackground();
            frameAnimation.start();
            // The same reuse rule applies: a playing maha player is kept, and a stopped one is
            // released and rebuilt.
            if (flagsound == true) {
                if (mediaPlayernormal == null) {
                    mediaPlayernormal = MediaPlayer.create(
                            getApplicationContext(), R.raw.maha);
                    mediaPlayernormal.start();
                    mediaPlayernormal.setLooping(true);
                } else {
                    if (!mediaPlayernormal.isPlaying()) {
                        mediaPlayernormal.release();
                        mediaPlayernormal = MediaPlayer.create(
                                getApplicationContext(), R.raw.maha);
                        mediaPlayernormal.start();
                        mediaPlayernormal.setLooping(true);
                    }
                }
            }
        } else {
            // Turning normal off stops maha and clears flagnormal, so a later sound-on in
            // Sound_Click restarts nothing.
            if (selectedkrishna == 0)
                krishna.setBackgroundResource(R.drawable.krishna1);
            mediaPlayernormal.stop();
            flagnormal = false;
            v.setTag("not_normal");
            v.setBackgroundResource(R.drawable.normal);
        }
    }

    /**
     * Returns a media file's duration in milliseconds, read as METADATA_KEY_DURATION text and
     * parsed; a 3.5 second clip gives "3500", which becomes 3500L. Any failure, such as an
     * unreadable path or a missing duration (Long.valueOf(null) throws NumberFormatException),
     * returns 0.
     */
    @SuppressLint("UseSparseArrays")
    public Long getFileDetail(String url) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(url);
            String duration = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();

            return Long
                    .valueOf(duration);
        } catch (Exception ex) {
            ex.toString();
        }
        return 0L;
    }

    public void bg_Click(View v) {
        showBackgroundChooserDialog();

    }

    /**
     * Shows a title-less dialog on a transparent window, so only the layout's own drawing is
     * visible, with one page per KRISHNA_BG entry in order. The choice is applied only when Done
     * is tapped. Dismissing the dialog any other way leaves the background and mPagerIndex
     * unchanged.
     */
    private void showBackgroundChooserDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_change_background);

            final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.pager);
            AdapterPager adapter = new AdapterPager(this, KRISHNA_BG);
            viewPager.setAdapter(adapter);
            PageIndicator pageIndicator = (PageIndicator) dialog
                    .findViewById(R.id.indicator);
            pageIndicator.setViewPager(viewPager);
            // mPagerIndex is static, so the indicator starts at the page last confirmed, even one
            // confirmed in an earlier instance.
            pageIndicator.setCurrentItem(mPagerIndex);
            dialog.show();
            dialog.findViewById(R.id.button_done).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The page index maps straight to KRISHNA_BG: page 2 picks bg_2, since
                            // bgs sits at index 0.
                            bgselected = KRISHNA_BG[viewPager
                                    .getCurrentItem()];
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
     * Taps on the bell alternate between playing the shankh sound once, without looping, and
     * stopping it. The tag is the state: not_Shank plays and any other tag stops. The stop branch
     * needs mediaPlayerbell to exist, so the bell's first tag must be not_Shank.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag().toString().equalsIgnoreCase("not_Shank")) {
            if (mediaPlayerbell != null) {
                // Every play makes a new player, so the previous one is released first.
                mediaPlayerbell.release();
            }
            mediaPlayerbell = MediaPlayer.create(getApplicationContext(),
                    R.raw.shankh);
            mediaPlayerbell.start();
            v.setTag("Move");

            // The completion listener does nothing. After the sound ends the tag still reads
            // shankh, so the next tap only stops the finished player, and the tap after that plays
            // again.
            mediaPlayerbell.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {

                }
            });
            v.setTag("shankh");
        } else {
            mediaPlayerbell.stop();
            v.setTag("not_Shank");

        }

    }

    /**
     * The ad decision runs again on every resume, so ads load anew each time the activity comes
     * back to the foreground.
     */
    public void onResume() {
        try {
            super.onResume();
            activity = this;
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Ads are skipped when REMOVE_ADS is set or the device is offline, and the ad container is
     * then hidden. EEA users get ads only once consent is stored; until then the consent process
     * runs and LoadAd is not called from here. Other users load ads directly.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS") == false) { //check Here Remove Ads Bought ?
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) { // If Ads Consent Already Set.
                        LoadAd();            //Load ads Here.
                    } else {

                        eu_consent_Class.DoConsentProcess(this, activity);

                    }
                } else {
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

    private void LoadAd() {
        try {

            Bundle extras = new Bundle();

            // npa=1 is AdMob's network extra for non-personalized ads. It is attached to both
            // requests only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {
                banner_adRequest = new AdRequest.Builder().build();

                interstitial_adRequest = new AdRequest.Builder().build();
            }

            //Banner Ad Load Here

            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            //Interstitial Ad Load Here

            admob_interstitial = new InterstitialAd(this);
            admob_interstitial
                    .setAdUnitId(eu_consent_Helper.admob_interstitial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            admob_interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {

                }

                // Closing the interstitial finishes the activity, completing the back press that
                // showed the ad.
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * super is not called: the activity finishes through BackScreen, either at once or after the
     * interstitial closes. The songs and the recording stop first so nothing plays behind the ad;
     * the bell player is not stopped here.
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
        // close is called only here, on the way out. Clearing the queue keeps handler1 from
        // starting a recording or playback while the activity finishes.
        if (record1.isAlive()) {
            record1.stopRecord();
            record1.close();
            handler1.removeMessages(AppConstants.MSG_RECORD);
            handler1.removeMessages(AppConstants.MSG_LISTEN);
            handler1.removeMessages(AppConstants.MSG_PLAYBACK);
        }

        if (FastSave.getInstance().getBoolean("REMOVE_ADS") == false) { //check Here Remove Ads Bought ?
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Falls back to finishing whenever no interstitial is ready, so a back press still leaves the
     * screen.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }

    }

    /**
     * overridePendingTransition(0, 0) right after finish turns off the exit animation.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

}
