/*
 * Runs each test against both Krishna screens. Each screen is rebuilt fresh every time with
 * mPagerIndex reset by reflection, then closed with Back afterwards. Modes are numbered 0 to 4 as
 * normal, dance, bless, talk and eat, and that number indexes BUTTONS, OFF and ON together; -1
 * stands for no mode. Private media players are read by field name through ReflectionHelpers, so
 * renaming those fields in the screens breaks these tests.
 */
package com.obmetra.globle.dancekrishna;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.obmetra.globle.dancekrishna.TestSupport.*;
import static org.junit.Assert.*;

/** The two Krishna screens, which share their layout and their rules. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class KrishnaTest {

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{{EditorActivity.class}, {NewKrishnaActivity.class}});
    }

    /**
     * BUTTONS, OFF and ON run in parallel: a button shows ON[i] when mode i is active and OFF[i]
     * otherwise.
     */
    private static final int[] BUTTONS = {R.id.button_normal, R.id.button_dance, R.id.button_bless, R.id.button_talk, R.id.button_eat};
    private static final int[] OFF = {R.drawable.normal, R.drawable.dance, R.drawable.bless, R.drawable.talk, R.drawable.eating};
    private static final int[] ON = {R.drawable.normal_hover, R.drawable.dance_hover, R.drawable.bless_hover, R.drawable.talk_hover, R.drawable.eating_hover};
    /**
     * Only modes 0 to 2 have a player checked here, and PLAYERS[i] belongs to mode i.
     */
    private static final String[] PLAYERS = {"mediaPlayernormal", "mediaPlayer_dance", "mediaPlayer_bless"};

    private final Class<? extends Activity> screen;
    private Activity activity;

    public KrishnaTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Before
    public void setUp() {
        soundsExist();
        // mPagerIndex is static, so it is reset to 0 before each screen is built.
        ReflectionHelpers.setStaticField(screen, "mPagerIndex", 0);
        activity = Robolectric.buildActivity(screen).setup().get();
    }

    @After
    public void tearDown() {
        activity.onBackPressed();
    }

    /**
     * A player field that is still null counts as not playing.
     */
    private boolean playing(String player) {
        MediaPlayer media_player = ReflectionHelpers.getField(activity, player);
        return media_player != null && media_player.isPlaying();
    }

    private boolean animating() {
        return ((AnimationDrawable) activity.findViewById(R.id.imageView_maa).getBackground()).isRunning();
    }

    /**
     * For every button, checks its drawable, and for modes 0 to 2 checks that only the active
     * mode's player plays; while eat is active, the players go unchecked. The talk popup shows
     * only in talk mode, and the animation must be running in any active mode except talk.
     */
    private void assertMode(int active) {
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals("button " + i, i == active ? ON[i] : OFF[i], drawableOf(activity.findViewById(BUTTONS[i])));
            if (i < PLAYERS.length && active != 4) {
                assertEquals(PLAYERS[i], i == active, playing(PLAYERS[i]));
            }
        }
        assertEquals(active == 3 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.imageView_popup).getVisibility());
        if (active >= 0 && active != 3) {
            assertTrue(animating());
        }
    }

    @Test
    public void startsInNormalModeWithItsAnimationAndLoop() {
        assertMode(0);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayernormal")).isLooping());
    }

    @Test
    public void modeButtonsSwitchOnAndOffWithOneMarkedAtATime() {
        // Each pair is {button, expected mode}: pressing another button switches straight to its
        // mode, and pressing the active button again turns every mode off, as {1, 1} followed by
        // {1, -1} shows.
        int[][] clicks = {{1, 1}, {4, 4}, {2, 2}, {3, 3}, {0, 0}, {4, 4}, {1, 1}, {1, -1}, {2, 2}, {2, -1}, {3, 3}, {3, -1}, {0, 0}, {0, -1}};
        for (int[] click : clicks) {
            click(activity.findViewById(BUTTONS[click[0]]));
            assertMode(click[1]);
        }
    }

    @Test
    public void soundButtonStopsAllSoundAndRestartsTheCurrentModesLoop() {
        View sound = activity.findViewById(R.id.button_sound);
        // With sound off, choosing dance stays silent; turning sound back on starts the loop of
        // dance, the current mode, and not the loop of normal.
        click(sound);
        assertEquals(R.drawable.sound_off, drawableOf(sound));
        assertFalse(playing("mediaPlayernormal"));
        click(activity.findViewById(R.id.button_dance));
        assertFalse(playing("mediaPlayer_dance"));
        click(sound);
        assertEquals(R.drawable.sound_on, drawableOf(sound));
        assertTrue(playing("mediaPlayer_dance"));
        assertFalse(playing("mediaPlayernormal"));
    }

    @Test
    public void bellPlaysAndStopsTheConch() {
        // Two clicks start the bell's player and then stop it.
        View bell = activity.findViewById(R.id.imageViewbell);
        click(bell);
        assertTrue(playing("mediaPlayerbell"));
        click(bell);
        assertFalse(playing("mediaPlayerbell"));
        assertEquals("not_Shank", bell.getTag());
    }

    @Test
    public void backStopsSoundAndRecordingAndCloses() throws Exception {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(playing("mediaPlayernormal"));
        // Any Record thread still alive after Back gets 2 s to end and must be gone by then.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof Record) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void backgroundChooserSetsTheShownBackgroundAndReopensThere() {
        click(activity.findViewById(R.id.button_bg));
        Dialog chooser = dialog();
        ViewPager pager = chooser.findViewById(R.id.pager);
        // There are six backgrounds; choosing index 3 sets bg_3 on main_lay, and the chooser
        // reopens on page 3.
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        click(chooser.findViewById(R.id.button_done));
        assertFalse(chooser.isShowing());
        assertEquals(R.drawable.bg_3, drawableOf(activity.findViewById(R.id.main_lay)));
        click(activity.findViewById(R.id.button_bg));
        assertEquals(3, ((ViewPager) dialog().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void talkModeRepeatsTheVoiceRaisedInPitchThenListensAgain() throws Exception {
        // reads is watched as a rising count while the screen listens; 0x40 and 0x30 are the byte
        // values looked for in what is played.
        AtomicInteger reads = hear(0, 0x40, 0x30);
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        View krishna = activity.findViewById(R.id.imageView_maa);
        int[] rate_and_look = new int[2];
        // Each write to an AudioTrack records its sample rate, Krishna's drawable at that moment,
        // and the bytes played.
        ShadowAudioTrack.addAudioDataListener((AudioTrack track, byte[] data, android.media.AudioFormat format) -> {
            rate_and_look[0] = track.getSampleRate();
            rate_and_look[1] = drawableOf(krishna);
            played.write(data, 0, data.length);
        });

        click(activity.findViewById(R.id.button_talk));
        until(() -> played.size() > 0);
        // Playback above Record.FREQUENCY is the raised pitch, and Krishna shows talk_animation
        // while speaking.
        assertTrue(rate_and_look[0] > Record.FREQUENCY);
        assertEquals(R.drawable.talk_animation, rate_and_look[1]);
        byte[] voice_played = played.toByteArray();
        // buffer is the number of 0x40 bytes; an equal count of 0x30 bytes, with 0x40 at index 0
        // and 0x30 at index buffer, fits one block of each, played in the order heard.
        int buffer = count(voice_played, (byte) 0x40);
        assertTrue(buffer > 0);
        assertEquals(buffer, count(voice_played, (byte) 0x30));
        assertEquals(0x40, voice_played[0]);
        assertEquals(0x30, voice_played[buffer]);

        int heard = reads.get();
        // After a few more reads, talk is switched off; 400 ms are allowed to settle, and then the
        // count must stay fixed for 600 ms, showing that listening has stopped.
        until(() -> reads.get() > heard + 2);
        click(activity.findViewById(R.id.button_talk));
        Thread.sleep(400);
        int stopped = reads.get();
        Thread.sleep(600);
        assertEquals(stopped, reads.get());
    }

    private static int count(byte[] data, byte value) {
        int count = 0;
        for (byte b : data) {
            if (b == value) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void getFileDetailGivesTheDurationOrZero() throws Exception {
        // getFileDetail returns the stored duration as a long, 2500, and returns 0 for a path with
        // no metadata.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/aarti.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        assertEquals(2500L, screen.getMethod("getFileDetail", String.class).invoke(activity, "/sdcard/aarti.mp3"));
        assertEquals(0L, screen.getMethod("getFileDetail", String.class).invoke(activity, "/sdcard/missing.mp3"));
    }
}
