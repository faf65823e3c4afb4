/*
 * A focusable image view used as one of the two trim markers, start or end, of
 * EditRingtoneActivity. It moves its marker with D-pad keys and touch drags by writing the
 * activity's startPos and endPos fields directly and then calling the activity's clampPosition,
 * scroll and updateDisplay methods. Moving the start marker shifts the whole selection, while
 * moving the end marker changes only the end and never takes it below the start. Key steps speed
 * up as a key repeats, and the next key-up resets them.
 */
package com.draritro.ringtonemaker.soundfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

public class MarkerView extends ImageView {
    /**
     * Cast to EditRingtoneActivity wherever it is used, so it must be that activity.
     */
    public MarkerListener listener;
    /**
     * Counts onKeyDown calls since the last key-up, and sets the step size.
     */
    public int keyRepeatCount;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Gaining focus, by touch or by key, tells the activity which marker is now active.
        if (gainFocus && listener != null) {
            ((EditRingtoneActivity) listener).onMarkerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The step is the integer square root of count/2 + 1: the first press moves 1, the sixth
        // gives 6/2 + 1 = 4 and moves 2, and the sixteenth gives 9 and moves 3.
        keyRepeatCount++;
        // step grows with the number of repeated key presses
        int multiplier = (int) Math.sqrt((keyRepeatCount/2) + 1);

        if(listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                EditRingtoneActivity activity = (EditRingtoneActivity) listener;
                activity.keyDown = true;
                if (this == activity.startMarker) {
                    int oldStart = activity.startPos;
                    activity.startPos = activity.clampPosition(oldStart - multiplier);
                    // End moves by the distance start actually moved after clamping, so the
                    // selection keeps its width even when start is stopped at the edge.
                    activity.endPos = activity.clampPosition(activity.endPos - (oldStart - activity.startPos));
                    activity.scrollToStart();
                }
                if (this == activity.endMarker) {
                    // When end sits on start, moving end left drags start along, so end never
                    // passes start.
                    if (activity.endPos == activity.startPos) {
                        activity.startPos = activity.clampPosition(activity.startPos - multiplier);
                        activity.endPos = activity.startPos;
                    } else {
                        activity.endPos = activity.clampPosition(activity.endPos - multiplier);
                    }
                    activity.scrollToEnd();
                }
                activity.updateDisplay();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                EditRingtoneActivity activity = (EditRingtoneActivity) listener;
                activity.keyDown = true;
                if (this == activity.startMarker) {
                    int oldStart = activity.startPos;
                    // Start is capped at maxPos and end shifts by the same real distance and then
                    // is capped too, so the selection can shrink at the right edge: maxPos 100,
                    // start 98, end 99 and a step of 3 give 100 and 100.
                    activity.startPos = oldStart + multiplier;
                    if (activity.startPos > activity.maxPos) {
                        activity.startPos = activity.maxPos;
                    }
                    activity.endPos = activity.endPos + (activity.startPos - oldStart);
                    if (activity.endPos > activity.maxPos) {
                        activity.endPos = activity.maxPos;
                    }
                    activity.scrollToStart();
                }
                if (this == activity.endMarker) {
                    activity.endPos += multiplier;
                    if (activity.endPos > activity.maxPos) {
                        activity.endPos = activity.maxPos;
                    }
                    activity.scrollToEnd();
                }
                activity.updateDisplay();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The centre key is consumed without doing anything.
                return true;
            }
        }

        // Other keys, and every key when no listener is set, go to the default ImageView handling.
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key resets the acceleration and clears the activity's keyDown flag before
        // it redraws.
        keyRepeatCount = 0;
        if(listener != null) {
            EditRingtoneActivity activity = (EditRingtoneActivity) listener;
            activity.keyDown = false;
            activity.updateDisplay();
        }
        return super.onKeyUp(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                requestFocus();
                EditRingtoneActivity activity = (EditRingtoneActivity) listener;
                activity.touchDragging = true;
                // Raw x is measured on the screen, so it isn't thrown off by the marker moving
                // under the finger, and every move is computed from these starting values so error
                // doesn't build up.
                activity.touchStart = event.getRawX();
                activity.touchInitialStartPos = activity.startPos;
                activity.touchInitialEndPos = activity.endPos;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                EditRingtoneActivity activity = (EditRingtoneActivity) listener;
                float delta = event.getRawX() - activity.touchStart;
                if (this == activity.startMarker) {
                    // Start and end shift by the same drag distance from where they began, and
                    // each is clamped on its own.
                    activity.startPos = activity.clampPosition((int) (activity.touchInitialStartPos + delta));
                    activity.endPos = activity.clampPosition((int) (activity.touchInitialEndPos + delta));
                } else {
                    activity.endPos = activity.clampPosition((int) (activity.touchInitialEndPos + delta));
                    // An end dragged left of start is pinned to start.
                    if (activity.endPos < activity.startPos) {
                        activity.endPos = activity.startPos;
                    }
                }
                activity.updateDisplay();
                break;
            }
            case MotionEvent.ACTION_UP: {
                EditRingtoneActivity activity = (EditRingtoneActivity) listener;
                activity.touchDragging = false;
                if (this == activity.startMarker) {
                    // When the finger lifts, the view scrolls to the marker that was dragged.
                    activity.scrollToStart();
                } else {
                    activity.scrollToEnd();
                }
                break;
            }
        }
        // Every touch action is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Declares no methods, and the view reaches the activity through casts instead.
     */
    public interface MarkerListener {

    }
}
