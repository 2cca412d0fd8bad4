/*
 * Plain mutable holder with no behaviour; its users read and write the three fields directly.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * A TextView's font request: while asyncFontPending, the font loaded later (fontTypeface) is
 * applied with textStyle.
 */
public final class TypefaceRequest {
    public boolean asyncFontPending;
    public Typeface fontTypeface;
    public int textStyle;
}
