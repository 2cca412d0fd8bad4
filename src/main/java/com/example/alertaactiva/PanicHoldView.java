/*
 * Draws a square, circular panic button and turns a press-and-hold gesture into a single click.
 * onTouchEvent starts a hold by posting tickRunnable on a main-thread handler, and cancelHold and
 * completeHold end it. onDraw renders the shared fields: progress as a success-coloured arc,
 * holding and completed as the text shown, and the enabled state as alpha. These all go through
 * cancelHold: moving more than 56 dp from the down point, a cancel event, disabling the view, or
 * releasing before 2000 ms. An accessibility click skips the hold and completes at once. Once
 * completed is set, a new down event does not start a hold.
 */
package com.example.alertaactiva;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Arrays;

import unnamed.ColorLoader;
import unnamed.DispatchRunnable;
import unnamed.DrawableLoader;
import unnamed.FontLoader;
import unnamed.HapticUtils;
import unnamed.TaggedRunnable;

/**
 * Press-and-hold panic button. A 2 s hold not cancelled by moving away, an early release or a cancel event
 * completes the button, fires the click listener once, and turns the fill to the success colour.
 */
public final class PanicHoldView extends View {
    /**
     * Tinted copy of the panic icon, or null when the drawable cannot be loaded. onDraw then skips
     * the icon.
     */
    public final Drawable icon;
    /**
     * Reused on every draw for the arc bounds, so onDraw allocates no new rect.
     */
    public final RectF arcBounds;
    /**
     * Bound to the main looper, so tickRunnable and the delayed task in completeHold run on the UI
     * thread.
     */
    public final Handler handler;
    public final DispatchRunnable tickRunnable;
    public final float density;
    /**
     * Fraction of the ring to sweep, from 0 to 1. cancelHold resets it to 0 and completeHold sets
     * it to 1.
     */
    public float progress;
    public boolean holding;
    public boolean completed;
    /**
     * Set when the finger drifts past the move threshold. A later release then cannot complete the
     * hold.
     */
    public boolean movedAway;
    /**
     * Elapsed-realtime timestamp of the down event that started the hold. The release is measured
     * against it for the 2000 ms rule.
     */
    public long holdStartTime;
    public float downX;
    public float downY;
    /**
     * Reset to -1 whenever a hold starts or is cancelled.
     */
    public int lastStep;
    public final int panicColor;
    public final int successColor;
    public final int onPrimaryColor;
    public final int outlineColor;
    public final Typeface titleTypeface;
    public final Typeface monoTypeface;
    public final Paint dashedPaint;
    public final Paint progressPaint;
    public final Paint fillPaint;
    public final Paint titlePaint;
    public final Paint valuePaint;
    public final Paint hintPaint;

    /**
     * Example: the two-argument constructor passes mask 4 (bit 2 clear), so its attribute set is
     * kept. The one-argument constructor passes 6 (bit 2 set), so it passes null.
     */
    public PanicHoldView(Context context, AttributeSet attributeSet, int mask) {
        // Bit 2 of the mask selects the default (null) attribute set.
        super(context, (mask & 2) != 0 ? null : attributeSet, 0);
        Drawable drawable;
        this.density = getResources().getDisplayMetrics().density;
        this.panicColor = ColorLoader.getColor(context, R.color.panic);
        this.successColor = ColorLoader.getColor(context, R.color.success);
        this.onPrimaryColor = ColorLoader.getColor(context, R.color.on_primary);
        this.outlineColor = ColorLoader.getColor(context, R.color.on_panic_container);
        Typeface typeface = Typeface.DEFAULT_BOLD;
        typeface.getClass();
        // If the custom font cannot be loaded, the exception is swallowed and the bold default
        // stays. Style 1 is Typeface.BOLD.
        try {
            typeface = Typeface.create(FontLoader.getFont(context, R.font.plus_jakarta_sans), 1);
            typeface.getClass();
        } catch (Exception unused) {
        }
        this.titleTypeface = typeface;
        Typeface typeface2 = Typeface.MONOSPACE;
        typeface2.getClass();
        // The same fallback applies here: a load failure keeps the system monospace face.
        try {
            Typeface create = Typeface.create(FontLoader.getFont(context, R.font.jetbrains_mono), 1);
            create.getClass();
            typeface2 = create;
        } catch (Exception unused2) {
        }
        this.monoTypeface = typeface2;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f * this.density);
        paint.setColor(this.outlineColor);
        paint.setAlpha(195);
        float f = this.density;
        // Dashes of 3 dp separated by 6 dp gaps, scaled by density. At density 2 that is 6 px on
        // and 12 px off.
        paint.setPathEffect(new DashPathEffect(new float[]{3.0f * f, f * 6.0f}, 0.0f));
        this.dashedPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(7.0f * this.density);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setColor(this.successColor);
        this.progressPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setColor(this.panicColor);
        this.fillPaint = paint3;
        Paint paint4 = new Paint(1);
        paint4.setTextAlign(Paint.Align.CENTER);
        paint4.setColor(this.onPrimaryColor);
        paint4.setTypeface(this.titleTypeface);
        // Text sizes use scaledDensity, so they follow the user's font-size setting. Stroke widths
        // use plain density.
        paint4.setTextSize(19.0f * getResources().getDisplayMetrics().scaledDensity);
        this.titlePaint = paint4;
        Paint paint5 = new Paint(1);
        paint5.setTextAlign(Paint.Align.CENTER);
        paint5.setColor(this.onPrimaryColor);
        paint5.setTypeface(this.monoTypeface);
        paint5.setTextSize(14.0f * getResources().getDisplayMetrics().scaledDensity);
        this.valuePaint = paint5;
        Paint paint6 = new Paint(1);
        paint6.setTextAlign(Paint.Align.CENTER);
        paint6.setColor(this.onPrimaryColor);
        paint6.setAlpha(200);
        paint6.setTypeface(this.titleTypeface);
        paint6.setTextSize(12.0f * getResources().getDisplayMetrics().scaledDensity);
        this.hintPaint = paint6;
        Drawable source = DrawableLoader.getDrawable(context, R.drawable.ic_panico);
        if (source != null) {
            // mutate gives this view its own drawable state, so the tint does not spill onto other
            // users of the same resource.
            Drawable mutate = source.mutate();
            if (mutate != null) {
                mutate.setTint(this.onPrimaryColor);
            }
            drawable = mutate;
        } else {
            drawable = null;
        }
        this.icon = drawable;
        this.arcBounds = new RectF();
        this.handler = new Handler(Looper.getMainLooper());
        this.lastStep = -1;
        // The same instance is posted on down and removed on cancel or completion, so
        // removeCallbacks can find it.
        this.tickRunnable = new DispatchRunnable(this, context, (byte) 8, false);
        setClickable(true);
        setFocusable(true);
        setContentDescription(context.getString(R.string.panico_hold_desc));
    }

    /**
     * Does nothing unless a hold is active. It returns touch interception to the parent, so
     * scrolling containers can take gestures again.
     */
    public final void cancelHold() {
        if (!this.holding) {
            return;
        }
        this.holding = false;
        this.handler.removeCallbacks(this.tickRunnable);
        this.progress = 0.0f;
        this.lastStep = -1;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        invalidate();
    }

    /**
     * The completed guard makes repeated calls, from touch or accessibility, fire the click only
     * once.
     */
    public final void completeHold() {
        if (this.completed) {
            return;
        }
        this.holding = false;
        this.completed = true;
        this.progress = 1.0f;
        this.handler.removeCallbacks(this.tickRunnable);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        invalidate();
        // Calls the superclass directly. It runs the registered click listener and accessibility
        // click event without going through the override below.
        super.performClick();
        // Posts a tagged task for 2.5 s later on the main handler. onDetachedFromWindow drops it
        // along with every other pending callback.
        this.handler.postDelayed(new TaggedRunnable(this, (byte) 7), 2500L);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // A null token removes every pending callback and message, including tickRunnable and the
        // delayed task from completeHold. Nothing then runs against a detached view.
        this.handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        // A disabled view is drawn at 45% opacity. For example, 255 × 0.45 truncates to 114.
        float alpha = isEnabled() ? 1.0f : 0.45f;
        // Geometry example for a 200 px view at density 1. The outer radius is 100 and the 7 px
        // progress stroke leaves 96.5. The arc radius is then 94.5, the dashed ring is drawn at
        // 96.5, and the filled disc gets 94.5 − 7 − 8 = 79.5.
        float min = Math.min(getWidth(), getHeight()) / 2.0f;
        Paint paint = this.progressPaint;
        float strokeWidth = min - (paint.getStrokeWidth() / 2.0f);
        float ringGap = 2;
        float density = this.density;
        float arcRadius = strokeWidth - (ringGap * density);
        float innerGap = 8;
        float innerRadius = (arcRadius - paint.getStrokeWidth()) - (density * innerGap);
        canvas.drawCircle(width, height, arcRadius + (ringGap * density), this.dashedPaint);
        if (this.progress > 0.0f) {
            RectF rectF = this.arcBounds;
            rectF.set(width - arcRadius, height - arcRadius, width + arcRadius, height + arcRadius);
            paint.setAlpha((int) (255 * alpha));
            // Starts at 12 o'clock (−90°) and sweeps clockwise. Progress 0.25 gives a 90° arc.
            canvas.drawArc(rectF, -90.0f, this.progress * 360.0f, false, paint);
        }
        int fillColor = this.completed ? this.successColor : this.panicColor;
        Paint paint2 = this.fillPaint;
        paint2.setColor(fillColor);
        paint2.setAlpha((int) (alpha * 255));
        canvas.drawCircle(width, height, innerRadius, paint2);
        Drawable drawable = this.icon;
        if (drawable != null) {
            int iconSize = (int) (44 * density);
            // The 44 dp icon sits with its top 62 dp above centre, so its bottom is 18 dp above
            // centre, clear of the title drawn 10 dp below centre.
            int iconTop = (int) (height - (62 * density));
            float halfIcon = iconSize / 2.0f;
            float iconLeft = width - halfIcon;
            float iconRight = width + halfIcon;
            drawable.setBounds((int) iconLeft, iconTop, (int) iconRight, iconSize + iconTop);
            drawable.setAlpha((int) (alpha * 255));
            drawable.draw(canvas);
        }
        Paint paint3 = this.titlePaint;
        paint3.setAlpha((int) (alpha * 255));
        Paint paint4 = this.valuePaint;
        paint4.setAlpha((int) (alpha * 255));
        Paint paint5 = this.hintPaint;
        // The hint paint's own alpha of 200 is replaced here by 200 scaled by the enabled factor.
        paint5.setAlpha((int) (alpha * 200));
        canvas.drawText(getContext().getString(R.string.panico_hold_titulo), width, height + (10 * density), paint3);
        if (this.completed) {
            paint4.setTypeface(this.titleTypeface);
            canvas.drawText(getContext().getString(R.string.panico_enviado), width, height + (36 * density), paint4);
        } else if (this.holding) {
            paint4.setTypeface(this.monoTypeface);
            String format = String.format("%d%%", Arrays.copyOf(new Object[]{Integer.valueOf((int) (this.progress * 100))}, 1));
            format.getClass();
            canvas.drawText(format, width, height + (34 * density), paint4);
            // Remaining time from the 2000 ms hold. Progress 0.25 draws "25%" above "1.5 s".
            // String.format uses the default locale, so the decimal separator can be a comma.
            String format2 = String.format("%.1f s", Arrays.copyOf(new Object[]{Float.valueOf((1.0f - this.progress) * 2000.0f / 1000.0f)}, 1));
            format2.getClass();
            canvas.drawText(format2, width, height + (54 * density), paint5);
        } else {
            canvas.drawText(getContext().getString(R.string.panico_hold_pista1), width, height + (34 * density), paint5);
            canvas.drawText(getContext().getString(R.string.panico_hold_pista2), width, height + (52 * density), paint5);
        }
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        accessibilityNodeInfo.getClass();
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // Reported as a Button with a click action, so screen readers announce it as one and can
        // trigger performAccessibilityAction.
        accessibilityNodeInfo.setClassName("android.widget.Button");
        accessibilityNodeInfo.setContentDescription(getContext().getString(R.string.panico_hold_desc));
        accessibilityNodeInfo.setClickable(true);
        accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Forces a square of the smaller side. A 300×200 measure becomes 200×200, which keeps the
        // circles round.
        if (measuredWidth != measuredHeight) {
            int min = Math.min(measuredWidth, measuredHeight);
            setMeasuredDimension(min, min);
        }
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        motionEvent.getClass();
        if (!isEnabled()) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Masked actions 0, 1, 2 and 3 are DOWN, UP, MOVE and CANCEL. Any other action falls
        // through to the superclass.
        if (actionMasked == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.movedAway = false;
            // The down position and movedAway are reset on every down, but a new hold starts only
            // when none is active and the button has not completed.
            if (!this.completed && !this.holding) {
                this.holding = true;
                this.lastStep = -1;
                this.progress = 0.0f;
                this.holdStartTime = SystemClock.elapsedRealtime();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from stealing the gesture mid-hold. cancelHold and
                    // completeHold release this again.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                Context context = getContext();
                context.getClass();
                HapticUtils.vibrate(context);
                // Removing before posting keeps at most one tickRunnable queued.
                this.handler.removeCallbacks(this.tickRunnable);
                this.handler.post(this.tickRunnable);
            }
        } else if (actionMasked != 1) {
            if (actionMasked == 2) {
                // The distance is measured from the down point. At density 2 the limit is 112 px.
                if (this.holding && (float) Math.hypot(motionEvent.getX() - this.downX, motionEvent.getY() - this.downY) > 56.0f * this.density) {
                    this.movedAway = true;
                    cancelHold();
                }
            } else if (actionMasked != 3) {
                return super.onTouchEvent(motionEvent);
            } else {
                cancelHold();
            }
        } else if (this.holding) {
            // Releasing before 2000 ms cancels. A release at 2100 ms after down completes, unless
            // the finger had moved away.
            if (this.movedAway || SystemClock.elapsedRealtime() - this.holdStartTime < 2000) {
                cancelHold();
            } else {
                completeHold();
            }
        }
        // Consumes DOWN, MOVE, UP and CANCEL even when no hold state changes.
        return true;
    }

    @Override // android.view.View
    public final boolean performAccessibilityAction(int action, Bundle arguments) {
        // Action 16 is ACTION_CLICK. On an enabled view it completes immediately, with no hold.
        if (action != 16 || !isEnabled()) {
            return super.performAccessibilityAction(action, arguments);
        }
        completeHold();
        return true;
    }

    @Override // android.view.View
    public final boolean performClick() {
        // Always returns true, whether or not a click listener is set.
        super.performClick();
        return true;
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling during a hold cancels it. The invalidate redraws either way, to pick up the
        // dimmed or restored alpha.
        if (!enabled) {
            cancelHold();
        }
        invalidate();
    }

    public PanicHoldView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public PanicHoldView(Context context) {
        this(context, null, 6);
    }
}
