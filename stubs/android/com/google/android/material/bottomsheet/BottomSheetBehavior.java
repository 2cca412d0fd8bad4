// Stand-in for Material's BottomSheetBehavior (com.google.android.material:material): the Material AARs' res need aapt2, which Debian's aapt can't build; only what the app's sheet settle scheduler calls: the sheet view and settling it to a state.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;

import unnamed.LayoutBehavior;

public class BottomSheetBehavior extends LayoutBehavior {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    /** The sheet view. */
    public WeakReference<View> viewRef;
    public int peekHeight;

    /** Moves the sheet to where state puts it: fully shown, showing peekHeight, or below its bottom edge. */
    public void startSettling(View child, int state, boolean isReleasingView) {
        float offset;
        if (state == STATE_EXPANDED) {
            offset = 0f;
        } else if (state == STATE_HIDDEN) {
            offset = child.getHeight();
        } else {
            offset = Math.max(0, child.getHeight() - peekHeight);
        }
        // Jumps at once and keeps no state; Material's behaviour slides the sheet there and
        // records the state.
        child.setTranslationY(offset);
    }
}
