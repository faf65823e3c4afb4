/*
 * Turns an AudioEditor's per-frame gains into one vertical line per pixel column, scaled so the
 * loudest frame fills the height, and converts between pixels, frames and seconds for its callers.
 * setAudio must come first: until then gains is null, onDraw draws nothing and maxPos is 0.
 * setPositions then stores the scroll offset, the selection and the play line and redraws.
 */
package com.draritro.ringtonemaker.soundfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import audio.core.AudioEditor;

/**
 * Draws a sound's frame gains, one column per pixel, with the selection and the play position.
 * Positions are pixels of the whole waveform (0..maxPos); offset is the first one shown.
 */
public class WaveformView extends View {
    public int[] gains;
    /** Pixels per frame: at least 1, more when the whole sound fits the width. */
    public double scale = 1;
    public double framesPerSecond = 1;
    /**
     * All in whole-waveform pixels; the selection includes start and excludes end, and a negative
     * playPosition hides the play line.
     */
    public int offset, selectionStart, selectionEnd, playPosition = -1;
    private int maxGain = 1;
    private final Paint wave = new Paint(), selected = new Paint(), play = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wave.setColor(Color.GRAY);
        selected.setColor(Color.rgb(0x33, 0x99, 0xcc));
        play.setColor(Color.RED);
        play.setStrokeWidth(2);
    }

    public void setAudio(AudioEditor editor, int width) {
        gains = editor.frameGains;
        framesPerSecond = editor.sampleRate / (double) AudioEditor.SAMPLES_PER_FRAME;
        // Example: 24 frames in a 480-pixel view give 20 pixels per frame, while 1000 frames give
        // 1 and the view must scroll.
        scale = Math.max(1.0, width / (double) Math.max(1, gains.length));
        maxGain = 1;
        for (int g : gains) {
            maxGain = Math.max(maxGain, g);
        }
        invalidate();
    }

    public int maxPos() {
        return gains == null ? 0 : (int) (gains.length * scale);
    }

    /**
     * Position over scale gives frames, and frames over framesPerSecond give seconds: at scale 2
     * and 10 frames per second, position 40 is frame 20, or 2.0 s.
     */
    public double positionToSeconds(int position) {
        return position / scale / framesPerSecond;
    }

    public int secondsToPosition(double seconds) {
        return (int) (seconds * framesPerSecond * scale + 0.5);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond + 0.5);
    }

    public void setPositions(int offset, int start, int end, int playPosition) {
        this.offset = offset;
        selectionStart = start;
        selectionEnd = end;
        this.playPosition = playPosition;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        if (gains == null) {
            return;
        }
        int middle = getHeight() / 2, max = maxPos();
        for (int x = 0; x < getWidth() && x + offset < max; x++) {
            int pos = x + offset;
            // pos stays below gains.length * scale, so pos / scale is a valid frame index; maxGain
            // maps to middle - 1.
            float half = gains[(int) (pos / scale)] * (middle - 1) / (float) maxGain;
            canvas.drawLine(x, middle - half, x, middle + half + 1, pos >= selectionStart && pos < selectionEnd ? selected : wave);
        }
        if (playPosition >= 0) {
            canvas.drawLine(playPosition - offset, 0, playPosition - offset, getHeight(), play);
        }
    }
}
