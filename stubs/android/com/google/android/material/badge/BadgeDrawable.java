// Stand-in for Material's BadgeDrawable (com.google.android.material:material): the Material AARs' res need aapt2, which Debian's aapt can't build; a filled pill with an optional count, drawn over a navigation bar item's icon.
package com.google.android.material.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

public class BadgeDrawable extends android.graphics.drawable.Drawable {
    private static final int NO_NUMBER = -1;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pill = new RectF();
    private final Rect textBounds = new Rect();
    private final float density;
    private int number = NO_NUMBER;

    private BadgeDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // The fill and text colours are fixed here whatever the theme; Material's BadgeDrawable
        // takes its defaults from the theme's error colours.
        fillPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static BadgeDrawable create(Context context) {
        return new BadgeDrawable(context);
    }

    public void setBackgroundColor(int color) {
        if (fillPaint.getColor() != color) {
            fillPaint.setColor(color);
            invalidateSelf();
        }
    }

    /** A negative number is ignored; a badge without a number is a small dot. */
    public void setNumber(int number) {
        int value = Math.max(0, number);
        if (this.number != value) {
            this.number = value;
            invalidateSelf();
        }
    }

    public int getNumber() {
        return number == NO_NUMBER ? 0 : number;
    }

    public boolean hasNumber() {
        return number != NO_NUMBER;
    }

    public void setVisible(boolean visible) {
        setVisible(visible, false);
        invalidateSelf();
    }

    /** The text the badge shows: the count, capped at "99+", or nothing for a dot. */
    public String getBadgeText() {
        if (!hasNumber()) {
            return "";
        }
        return number > 99 ? "99+" : Integer.toString(number);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round((hasNumber() ? 16 : 6) * density);
    }

    @Override
    public int getIntrinsicWidth() {
        if (!hasNumber()) {
            return Math.round(6 * density);
        }
        float textWidth = textPaint.measureText(getBadgeText());
        return Math.max(getIntrinsicHeight(), Math.round(textWidth + 8 * density));
    }

    /** Places the badge with its left edge at anchorRight minus a third of its width and its top at anchorTop. */
    public void updateBadgeBounds(int anchorRight, int anchorTop) {
        int width = getIntrinsicWidth();
        int left = anchorRight - width / 3;
        setBounds(left, anchorTop, left + width, anchorTop + getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || !isVisible()) {
            return;
        }
        pill.set(bounds);
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(pill, radius, radius, fillPaint);
        if (hasNumber()) {
            String text = getBadgeText();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, pill.centerX(), pill.centerY() + textBounds.height() / 2f, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
