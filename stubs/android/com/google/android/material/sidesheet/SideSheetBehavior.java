// Stand-in for Material's SideSheetBehavior (com.google.android.material:material): the Material AARs' res need aapt2, which Debian's aapt can't build; only what the app's sheet settle scheduler calls: the sheet view and settling it to a state.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

import unnamed.LayoutBehavior;

public class SideSheetBehavior extends LayoutBehavior {
    public static final int STATE_EXPANDED = 3;

    /** The sheet view. */
    public WeakReference<View> viewRef;

    /** Moves the sheet to where state puts it: fully shown, or past its parent's right edge. */
    public void settleToState(View child, int state) {
        // Jumps at once; Material's behaviour slides there and records the state.
        child.setTranslationX(state == STATE_EXPANDED ? 0f : child.getWidth());
    }
}
