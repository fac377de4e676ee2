/*
 * Plays one recorded PCM clip on a background thread and tells a Handler when it ends. The
 * constructor picks a stereo 16-bit output rate through findAudioTrack. setData must then store
 * the clip before start(), and run plays it once and releases the track. stopPlay can release the
 * track from another thread, and it clears isPlay, which keeps run from posting MSG_RECORD
 * afterwards.
 */
package com.obmetra.globle.dancekrishna;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

public class Playback extends Thread {
    public static final String TAG = "Playback";
    private static final int[] mSampleRates = new int[]{44100, 22050, 16000, 11025, 8000};
    /**
     * Static, so a rate chosen by findAudioTrack stays in effect for later Playback instances and
     * for the bufSize computed when each one is initialized.
     */
    private static int FREQUENCY = 40000;
    private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private Handler handler;
    private AudioTrack audioTrack;
    private int size;
    private byte[] array;
    private volatile boolean isPlay = false;
    private int bufSize = AudioTrack.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);

    public Playback(Handler handler) {
        this.handler = handler;
        // This track is released and replaced by findAudioTrack's result in the next lines.
        audioTrack = new AudioTrack(AudioManager.STREAM_SYSTEM, FREQUENCY, CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
        audioTrack.release();
        audioTrack = findAudioTrack();
    }

    /**
     * 寻找支持的采样率
     */
    public AudioTrack findAudioTrack() {
        // Tries rates in this order: the current FREQUENCY, then twice the recording rate, then
        // each entry of mSampleRates. The first track that reaches STATE_INITIALIZED is returned
        // and each failed one is released; with Record.FREQUENCY still at 24050, the second try
        // uses 48100. Returns null when no rate works, which leaves audioTrack null.
        bufSize = AudioTrack.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
        if (bufSize != AudioTrack.ERROR_BAD_VALUE) {
            AudioTrack track = new AudioTrack(AudioManager.STREAM_SYSTEM, FREQUENCY, CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                return track;
            }
            track.release();
        }
        FREQUENCY = Record.FREQUENCY * 2;
        bufSize = AudioTrack.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
        if (bufSize != AudioTrack.ERROR_BAD_VALUE) {
            AudioTrack track = new AudioTrack(AudioManager.STREAM_SYSTEM, FREQUENCY, CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                return track;
            }
            track.release();
        }
        for (int rate : mSampleRates) {
            try {
                bufSize = AudioTrack.getMinBufferSize(rate, CHANNEL, ENCODING);
                if (bufSize != AudioTrack.ERROR_BAD_VALUE) {
                    // FREQUENCY is overwritten before the track is tested, so after a failed
                    // attempt it holds that rejected rate.
                    FREQUENCY = rate;
                    AudioTrack track = new AudioTrack(AudioManager.STREAM_SYSTEM, FREQUENCY, CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
                    if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                        return track;
                    }
                    track.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void stopPlay() {
        System.gc();
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
        }
        // If this runs while run is still writing, and before run's check, run does not post
        // MSG_RECORD.
        isPlay = false;
    }

    public void setData(int size, byte[] audioData) {
        this.size = size;
        this.array = audioData;
    }

    @Override
    public void run() {
        try {
            isPlay = true;
            audioTrack.play();
            // Plays the first size bytes of the array given to setData; if setData was not called
            // first, array is null and the catch branch runs.
            audioTrack.write(array, 0, size);
            audioTrack.stop();
            audioTrack.release();
            if (isPlay) {
                handler.sendEmptyMessage(AppConstants.MSG_RECORD);
            }
            isPlay = false;
        } catch (Exception e) {
            isPlay = false;
            e.printStackTrace();
        }
    }
}
