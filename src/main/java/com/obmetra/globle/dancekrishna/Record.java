/*
 * Listens to the microphone on a background thread and captures one utterance per session into a
 * byte array for a Handler. startRecord arms a session; run then reads fixed-size buffers, turns
 * each into a decibel level, and starts collecting after two buffers louder than DEFAULT_LP,
 * sending MSG_LISTEN. After the level drops, the session ends on 650 ms of quiet, on a full array
 * or on stopRecord. Unless stopRecord set isStop, run then posts MSG_PLAYBACK with size and the
 * array. The caller, run and the timer thread share the volatile flags.
 */
package com.obmetra.globle.dancekrishna;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class Record extends Thread {

    public static final String TAG = "Record";
    public static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
    public static final int SIZE = 1000000;
    private static final int[] mSampleRates = new int[]{44100, 22050, 16000, 11025, 8000};
    /**
     * Public and static: findAudioRecord overwrites it with the rate it settles on, and Playback
     * reads it to choose its own rate.
     */
    public static int FREQUENCY = 24050;
    public static final int DEFAULT_LP = 73;
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSize;
    private int size = 0;
    private byte[] buffer;
    private byte[] buffer_temp;
    private byte[] array = new byte[SIZE];
    private AudioRecord audioRecord = null;
    private Timer recordTimer = new Timer();
    private Handler handler;
    private volatile boolean isStop = false;
    private volatile boolean isStartRecord = false;
    private volatile boolean isNotFullData = false;
    private boolean isRecord = false;
    private volatile boolean isTimerStart = false;
    private boolean isFirst = true;
    private volatile boolean isFinish = false;
    private volatile boolean isRec = false;

    public Record(Handler handler) {
        this.handler = handler;

        isNotFullData = false;
        isStop = false;
        isFirst = true;
        audioRecord = findAudioRecord();
        // bufferSize is set as a side effect of findAudioRecord, and the read buffer is allocated
        // only when it is positive.
        if (bufferSize > 0) {
            this.buffer = new byte[bufferSize];
        }
    }


    /**
     * 音频采样率
     */
    public AudioRecord findAudioRecord() {
        //先用检测好的采样率
        bufferSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
        // The first try uses the DEFAULT source at the current FREQUENCY. The fallback loop uses
        // the MIC source with each rate of mSampleRates and returns the first recorder that
        // initializes, releasing the others, or null if none does.
        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, FREQUENCY, CHANNEL, ENCODING, bufferSize);
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                return record;
            }
            record.release();
        }
        for (int rate : mSampleRates) {
            try {
                bufferSize = AudioRecord.getMinBufferSize(rate, CHANNEL, ENCODING);
                if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                    // Buffer size is valid, Sample rate supported
                    FREQUENCY = rate;
                    AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, CHANNEL, ENCODING, bufferSize);
                    if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                        return record;
                    }
                    record.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public boolean isRec() {
        return isRec;
    }

    /**
     * Both flags are needed: isStartRecord lets run begin a session and isNotFullData keeps its
     * read loop going. isStop is cleared so that this session can send its result.
     */
    public void startRecord() {
        this.isStop = false;
        this.isStartRecord = true;
        this.isNotFullData = true;
    }

    public void stopRecord() {
        // Setting isStop makes run skip MSG_PLAYBACK for the session this ends, and clearing
        // isNotFullData ends the read loop after the current buffer.
        this.isStop = true;
        this.isStartRecord = false;
        this.isNotFullData = false;
    }


    public void close() {

        try {
            if (recordTimer != null) {
                recordTimer.cancel();
            }
            isStartRecord = false;
            isRec = false;
            // run checks isFinish only between sessions, at the top of its outer loop.
            isFinish = true;
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {

        while (true) {
            if (isFinish) {
                break;
            }
            if (!isStartRecord) {
                continue;
            }
            try {
                // Each session gets a fresh array, so the array handed to the Handler by an
                // earlier session is not overwritten.
                array = new byte[SIZE];
                size = 0;
                isRecord = false;
                isTimerStart = false;
                if (audioRecord != null) {
                    audioRecord.startRecording();
                    int count = 0;
                    boolean isListenPending = true;
                    while (isNotFullData) {
                        Arrays.fill(buffer, (byte) 0x0);
                        audioRecord.read(buffer, 0, buffer.length);

                        // the first buffer after starting is discarded
                        if (isFirst) {
                            // isFirst is set true only in the constructor, so only this object's
                            // first session drops a buffer.
                            isFirst = false;
                            continue;
                        }

                        // The level is 20*log10(prms/0.00002) - 80, truncated. A prms of 2000
                        // gives 20*8 - 80 = 80, above DEFAULT_LP 73. A prms of 1000 gives 73.98,
                        // which truncates to 73 and counts as quiet.
                        int db = getLp(getPrms(buffer), 0.00002, -80);
                        //开始录音
                        if (isRecord == false) {
                            if (db > DEFAULT_LP) {
                                // count is never reset within a session. The first loud buffer is
                                // only saved in buffer_temp, and every later loud buffer,
                                // consecutive or not, starts or resumes collection. Resuming
                                // cancels any pending 650 ms timer, so a short pause does not end
                                // the utterance.
                                count++;
                                if (count != 1) {
                                    isTimerStart = true;
                                    isRecord = true;
                                    isRec = true;
                                    if (recordTimer != null) {
                                        recordTimer.cancel();
                                    }
                                    recordTimer = new Timer();
                                    if (isListenPending) {
                                        handler.sendEmptyMessage(AppConstants.MSG_LISTEN);
                                        isListenPending = false;
                                    }
                                } else {
                                    buffer_temp = buffer.clone();
                                }
                            }
                        }
                        else {
                            // isTimerStart stays true here, so buffers keep being collected during
                            // the 650 ms grace period.
                            if (db <= DEFAULT_LP) {
                                isRecord = false;
                                if (recordTimer != null) {
                                    recordTimer.cancel();
                                }
                                // stop collecting after 650 ms of quiet
                                TimerTask t = new TimerTask() {
                                    @Override
                                    public void run() {
                                        isTimerStart = false;
                                        isNotFullData = false;
                                        isStop = false;
                                    }
                                };
                                recordTimer = new Timer();
                                recordTimer.schedule(t, 650);
                                isTimerStart = true;
                            }
                        } //收集语音信息
                        if (isTimerStart) {
                            // The saved first loud buffer is copied in ahead of the current one,
                            // so the clip starts with it.
                            if (buffer_temp != null) {
                                for (int i = 0; i < buffer_temp.length; i++) {
                                    array[size + i] = buffer_temp[i];
                                }
                                size += buffer_temp.length;
                                buffer_temp = null;
                            }
                            for (int i = 0; i < buffer.length; i++) {
                                array[size + i] = buffer[i];
                            }
                            size += buffer.length;
                            // Stops when another buffer would not fit, so size never exceeds SIZE.
                            // With a 4096-byte buffer, collection ends once size passes 995904.
                            if (size + buffer.length > SIZE) {
                                isNotFullData = false;
                            }
                        }
                    }//end while
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (recordTimer != null) {
                    recordTimer.cancel();
                }
                isRec = false;
                // The result is sent when the session ended by the quiet timer, a full array or an
                // exception, but not by stopRecord. Clearing isStartRecord makes run wait for the
                // next startRecord.
                if (audioRecord != null && !isStop) {
                    isStartRecord = false;
                    Message m = handler.obtainMessage();
                    m.what = AppConstants.MSG_PLAYBACK;
                    Bundle b = new Bundle();
                    b.putInt(AppConstants.DATA_SIZE, size);
                    b.putByteArray(AppConstants.DATA_ARRAY, array);
                    m.setData(b);
                    handler.sendMessage(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 得分贝值
     */
    private int getLp(double pr, double reff, int refdb) {
        double volume = pr / reff;
        // A silent buffer gives log10(0) = -infinity, which stays -infinity with refdb added and
        // which the int cast turns into Integer.MIN_VALUE, so it reads as quiet.
        return (int) (20 * Math.log10(volume) + refdb);
    }

    /**
     * 得当前声压
     */
    private double getPrms(byte[] buf) {
        double pr = 0;
        // Sums the squares of the 16-bit samples, then divides by buf.length, the byte count,
        // which is twice the sample count, before taking the root; an all-zero buffer gives 0.
        for (int i = 0; i < buf.length / 2; i++) {
            short s = getShort(buf[i * 2], buf[i * 2 + 1]);
            pr += s * s;
        }

        pr = Math.sqrt(pr / buf.length);
        return pr;
    }

    // little-endian 16-bit sample
    private short getShort(byte argB1, byte argB2) {
        // The low byte is masked to stay unsigned and the high byte keeps its sign: bytes 0x34,
        // 0x12 give 0x1234 = 4660, and bytes 0xFF, 0xFF give -1.
        return (short) ((argB1 & 0xFF) | (argB2 << 8));
    }
}
