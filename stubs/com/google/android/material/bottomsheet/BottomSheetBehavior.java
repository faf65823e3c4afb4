// Stand-in for Material's BottomSheetBehavior: the state of a CoordinatorLayout child sheet. setState(int)
// sets it; every callback in callbacks hears each change; a hidden sheet is GONE, a collapsed or expanded
// one VISIBLE.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

public class BottomSheetBehavior extends CoordinatorLayout.Behavior {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public int state = STATE_COLLAPSED;
    public final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
    public View sheet;

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attach(View child) {
        sheet = child;
        child.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        if (sheet != null) {
            sheet.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onStateChanged(sheet, state);
        }
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
