package com.obmetra.globle.dancekrishna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the host's part of starting the app, waiting, and reading the screen. */
final class TestSupport {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Robolectric's media player plays a raw sound only once told that it exists. */
    static void soundsExist() {
        // Each sound is 1000 ms long and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The microphone hears one buffer at each level, as fast as a real one fills it, then quiet.
     * Returns the count of reads.
     */
    static AtomicInteger hear(int... levels) {
        // The queue is filled here and drained by the recording thread, so it must be a concurrent
        // one.
        ConcurrentLinkedQueue<Integer> heard = new ConcurrentLinkedQueue<>();
        for (int level : levels) {
            heard.add(level);
        }
        AtomicInteger reads = new AtomicInteger();
        // Every AudioRecord gets its own source, but all share one queue, so each level is heard
        // only once in all.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                Integer level = heard.poll();
                // Once the levels run out, poll gives null and the buffer is silence. Each level
                // is cut to a byte.
                Arrays.fill(data, offset, offset + size, (byte) (level == null ? 0 : level));
                try {
                    // Real-time pacing: FREQUENCY * 4 bytes take one second, so a buffer of
                    // FREQUENCY bytes sleeps 250 ms.
                    Thread.sleep(size * 1000L / (Record.FREQUENCY * 4));
                } catch (InterruptedException e) {
                    // Keeps the interrupt set so the reading thread can still see it.
                    Thread.currentThread().interrupt();
                }
                // Every read reports the whole size as filled.
                return size;
            }
        });
        return reads;
    }

    static void flag(String key) {
        FastSave.getInstance().saveBoolean(key, true);
    }

    static void offline() {
        // No active network reads as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Home as Android starts it: the manifest's launcher intent. */
    static HomeActivity home() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** Taps the view on the activity, then starts the activity that this asked for. */
    static <T extends Activity> T next(Activity from, Class<T> expected, int view) {
        click(from.findViewById(view));
        return next(from, expected);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if nothing was started or if another class was.
        assertTrue(intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails here if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    static void click(View view) {
        // Runs what the click posted before the caller checks.
        view.performClick();
        idle();
    }

    static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
