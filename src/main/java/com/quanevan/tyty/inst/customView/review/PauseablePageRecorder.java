package com.quanevan.tyty.inst.customView.review;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.ui.homework.custom.PlaybackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import callback.FinishCallback;

/**
 * Records the voice of one or more pages from the microphone, as 16-bit mono PCM WAV files. Each
 * start after a pause records a new clip of the page; saving joins every clip of every page into
 * the output file. The input ends a clip when the microphone stops giving sound.
 */
public class PauseablePageRecorder {
    public static final String AUDIO_SUFFIX = ".wav";
    private static final int RATE = 16000;

    /** The clips recorded for one page, in order. */
    public static class Page {
        private final List<String> audioPaths = new ArrayList<>();

        public List<String> getAudioPaths() {
            return audioPaths;
        }
    }

    private final String outputPath;
    private final PlaybackListener listener;
    private final List<Page> pages = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean recording;
    private volatile long recordedBytes;
    private Thread worker;
    private AudioRecord audioRecord;
    private int clipCount;

    public PauseablePageRecorder(Context context, String outputPath, PlaybackListener listener, boolean autoPlay, int pageCount) {
        this.outputPath = outputPath;
        this.listener = listener;
        for (int i = 0; i < pageCount; i++) pages.add(new Page());
    }

    public List<Page> getPages() {
        return pages;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Milliseconds recorded so far, over all clips. */
    public int getPosition() {
        return (int) (recordedBytes * 1000 / (RATE * 2));
    }

    /** Starts a new clip of the page; the callback (if any) is told whether the microphone opened. */
    public void startRecord(int page, FinishCallback callback) {
        if (recording) return;
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            if (audioRecord != null) audioRecord.release();
            audioRecord = null;
            if (callback != null) callback.onFinish(false);
            return;
        }
        File clip = new File(outputPath + "." + clipCount++ + AUDIO_SUFFIX);
        pages.get(page).audioPaths.add(clip.getPath());
        recording = true;
        AudioRecord input = audioRecord;
        worker = new Thread(() -> recordClip(input, clip, size), "page-recorder");
        worker.start();
        if (callback != null) callback.onFinish(true);
    }

    private void recordClip(AudioRecord input, File clip, int size) {
        byte[] buffer = new byte[size];
        try (RandomAccessFile out = new RandomAccessFile(clip, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            while (recording) {
                int read = input.read(buffer, 0, buffer.length);
                if (read <= 0) break;
                out.write(buffer, 0, read);
                recordedBytes += read;
                int position = getPosition();
                main.post(() -> listener.onPositionChanged(position));
            }
            writeHeader(out, (int) out.length() - 44);
        } catch (IOException e) {
            AppConfig.services.errorReporter.report(e);
        } finally {
            input.stop();
            input.release();
            recording = false;
        }
    }

    /** Ends the clip being recorded; the next start records a new one. */
    public void pauseRecord() {
        stopRecord();
    }

    public void stopRecord() {
        recording = false;
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    /** Frees the microphone; the clips stay. */
    public void release() {
        stopRecord();
        audioRecord = null;
    }

    /** Joins all clips into the output file, then tells (on the main thread) whether that worked. */
    public void saveRecord(FinishCallback callback) {
        stopRecord();
        AppConfig.services.executor.execute(() -> {
            boolean ok = join();
            main.post(() -> callback.onFinish(ok));
        });
    }

    private boolean join() {
        try (RandomAccessFile out = new RandomAccessFile(outputPath, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            byte[] buffer = new byte[8192];
            for (Page page : pages) {
                for (String path : page.audioPaths) {
                    try (InputStream in = new FileInputStream(path)) {
                        if (in.skip(44) < 44) continue;
                        int n;
                        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    }
                }
            }
            writeHeader(out, (int) out.length() - 44);
            return out.length() > 44;
        } catch (IOException e) {
            AppConfig.services.errorReporter.report(e);
            return false;
        }
    }

    /** The 44-byte RIFF header of 16-bit mono PCM at RATE, for that many bytes of sound. */
    private static void writeHeader(RandomAccessFile out, int dataBytes) throws IOException {
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataBytes);
        out.seek(0);
        out.write(header.array());
    }
}
