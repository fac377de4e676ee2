/*
 * Drives the recorder and the playback on their own threads, with a fake microphone feeding fixed
 * byte levels, and reads back the messages they post to a main-looper Handler. TestSupport
 * installs that microphone and pumps the main looper, so tests poll with until or waitQuiet
 * instead of blocking. As asserted here, message 2 marks speech, 1 carries the recorded bytes
 * under "size" and "array", and 0 ends playback.
 */
package com.obmetra.globle.dancekrishna;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.obmetra.globle.dancekrishna.TestSupport.*;
import static org.junit.Assert.*;

/** The recorder's speech rules and the playback's report, on their own threads. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once it is handled, so a copy is kept for later
            // assertions.
            messages.add(Message.obtain(msg));
        }
    };
    private Record record;

    @After
    public void tearDown() {
        // Guards tests that never build a recorder; close ends the recorder's thread so it does
        // not outlive the test.
        if (record != null) {
            record.close();
        }
    }

    private void listen(int... levels) {
        // The fake source is installed before the recorder is built and started, so its first
        // reads already return these levels.
        hear(levels);
        record = new Record(handler);
        record.start();
        record.startRecord();
    }

    private Message message(int what) {
        for (Message message : messages) {
            if (message.what == what) {
                return message;
            }
        }
        return null;
    }

    private void waitQuiet() throws InterruptedException {
        // About one second of pumping, longer than the 650 ms of quiet after which a speech
        // message would appear.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void oneLoudBufferAloneIsNotSpeech() throws Exception {
        listen(0, 0x40);
        waitQuiet();
        assertTrue(messages.isEmpty());
    }

    @Test
    public void twoLoudBuffersAreSpeechSentWithBothAfter650msOfQuiet() throws Exception {
        // Message 2 is awaited and timed first, so the gap to message 1 measures the quiet the
        // recorder waits out.
        listen(0, 0x40, 0x30);
        until(() -> message(2) != null);
        long speech = new Date().getTime();
        until(() -> message(1) != null);
        assertTrue(new Date().getTime() - speech >= 650);

        int size = message(1).getData().getInt("size");
        byte[] array = message(1).getData().getByteArray("array");
        int buffer = 0;
        // Counts the leading 0x40 bytes to learn one buffer's length; the quiet first buffer is
        // not in the array.
        while (array[buffer] == 0x40) {
            buffer++;
        }
        assertTrue(buffer > 0);
        for (int i = 0; i < size; i++) {
            // With a 100-byte buffer, bytes 0–99 must be 0x40, bytes 100–199 must be 0x30, and the
            // rest up to size must be 0.
            assertEquals(i < buffer ? 0x40 : i < 2 * buffer ? 0x30 : 0, array[i]);
        }
        assertTrue(size > 2 * buffer);
    }

    @Test
    public void stopRecordSendsNoSpeechAndTheNextSessionListensAfresh() throws Exception {
        listen(0, 0x40, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30);
        until(() -> message(2) != null);
        record.stopRecord();
        waitQuiet();
        assertNull(message(1));

        // The next session hears speech until its buffer is full, faster than real time.
        messages.clear();
        // This source never sleeps and is always loud, so the buffer fills long before any quiet
        // could end the speech.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (byte) 0x40);
                return size;
            }
        });
        record.startRecord();
        until(() -> message(2) != null);
        until(() -> message(1) != null);
        // Only a nearly full buffer passes, showing the data was sent because the buffer filled
        // rather than after quiet.
        assertTrue(message(1).getData().getInt("size") > Record.SIZE * 9 / 10);
    }

    /** A device whose microphone cannot be opened, as when the app may not record. */
    @Implements(AudioRecord.class)
    public static class NoMicrophone {
        @Implementation
        protected static int getMinBufferSize(int rate, int channels, int encoding) {
            return AudioRecord.ERROR_BAD_VALUE;
        }
    }

    @Test
    @Config(shadows = NoMicrophone.class)
    public void closeEndsTheThreadWithNoMicrophone() throws Exception {
        record = new Record(handler);
        record.start();
        record.close();
        // Waits at most two seconds, so a thread that never exits fails the assertion instead of
        // hanging the test.
        record.join(2000);
        assertFalse(record.isAlive());
    }

    @Test
    public void playbackPlaysItsDataThenSendsMessage0() throws Exception {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((AudioTrack track, byte[] data, android.media.AudioFormat format) ->
                played.write(data, 0, data.length));
        Playback playback = new Playback(handler);
        // Only the first 4 of the 6 bytes are expected at the track, so the count limits what is
        // played.
        playback.setData(4, new byte[]{1, 2, 3, 4, 5, 6});
        playback.start();
        playback.join();
        idle();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, played.toByteArray());
        assertNotNull(message(0));
    }

    @Test
    public void playbackStoppedFirstSendsNothing() throws Exception {
        Playback playback = new Playback(handler);
        playback.setData(4, new byte[4]);
        // Stopped before its thread starts, the playback must post nothing.
        playback.stopPlay();
        playback.start();
        playback.join();
        idle();
        assertTrue(messages.isEmpty());
    }
}
