package audio.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays a range of an AudioEditor's samples through an AudioTrack, on its own thread.
 */
public class AudioPlayer {
    private final AudioEditor editor;
    /** The thread of the running playback; null when stopped. */
    public volatile Thread thread;
    private volatile AudioTrack track;
    private int startMs;

    public AudioPlayer(AudioEditor editor) {
        this.editor = editor;
    }

    /** Plays from startMs to endMs; onEnd runs on the playing thread when the end is reached (not after stop()). */
    public synchronized void play(int startMs, int endMs, Runnable onEnd) {
        stop();
        final int channels = editor.channels;
        final int from = clamp(startMs), to = clamp(endMs);
        int config = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int size = Math.max(AudioTrack.getMinBufferSize(editor.sampleRate, config, AudioFormat.ENCODING_PCM_16BIT),
                editor.sampleRate * channels / 5);
        final AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, editor.sampleRate, config,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        this.startMs = startMs;
        track = t;
        thread = new Thread("AudioPlayer") {
            public void run() {
                t.play();
                byte[] chunk = new byte[2048 * channels];
                for (int pos = from; pos < to && thread == this; ) {
                    int n = Math.min(to - pos, 1024);
                    ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(editor.samples, pos * channels, n * channels);
                    if (t.write(chunk, 0, n * 2 * channels) < 0) {
                        break;
                    }
                    pos += n;
                }
                // The last written samples are still to be heard.
                while (thread == this && t.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                        && t.getPlaybackHeadPosition() < to - from) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                boolean ended;
                synchronized (AudioPlayer.this) {
                    ended = thread == this;
                    if (ended) {
                        thread = null;
                        track = null;
                    }
                }
                t.release();
                if (ended && onEnd != null) {
                    onEnd.run();
                }
            }
        };
        thread.start();
    }

    public synchronized void stop() {
        AudioTrack t = track;
        thread = null;
        track = null;
        if (t != null) {
            try {
                t.pause();
                t.flush();
            } catch (IllegalStateException ignored) {
                // released by its thread meanwhile
            }
        }
    }

    /** The position heard now, in milliseconds from the start of the sound. */
    public int getCurrentPosition() {
        AudioTrack t = track;
        return t == null ? startMs : startMs + (int) (t.getPlaybackHeadPosition() * 1000L / editor.sampleRate);
    }

    private int clamp(int ms) {
        return (int) Math.max(0, Math.min(editor.numSamples, ms * (long) editor.sampleRate / 1000));
    }
}
