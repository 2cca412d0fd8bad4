/*
 * Receives the result of an asynchronous font load and applies it to a weakly held TextView. On
 * newer platforms it first adjusts weight and italics.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.lang.ref.WeakReference;

public final class TypefaceRequestCallback extends ResourcesCompat.FontCallback {
    public final TypefaceRequest typefaceRequest;
    public final int style;
    /**
     * Held weakly so a pending font load does not keep a discarded view alive. A cleared reference
     * skips the update.
     */
    public final WeakReference viewRef;
    public final int weight;

    public TypefaceRequestCallback(TypefaceRequest typefaceRequest, int weight, int style, WeakReference weakReference) {
        this.typefaceRequest = typefaceRequest;
        this.weight = weight;
        this.style = style;
        this.viewRef = weakReference;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // The view keeps the fallback typeface it already shows.
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        int weight;
        // On API 28+ apply the requested weight; bit 2 of the style marks italic
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (weight = this.weight) != -1) {
            // For example, style 3 gives 3 & 2 = 2, so the typeface is created italic at the
            // stored weight.
            typeface = Typeface.create(typeface, weight, (this.style & 2) != 0);
        }
        TypefaceRequest typefaceRequest = this.typefaceRequest;
        // The typeface is used only while the request still marks an async font as pending.
        if (typefaceRequest.asyncFontPending) {
            typefaceRequest.fontTypeface = typeface;
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                int textStyle = typefaceRequest.textStyle;
                // An attached view is updated through a runnable posted to its message queue,
                // while a detached one is set directly.
                if (textView.isAttachedToWindow()) {
                    textView.post(new TaggedRunnable(textView, typeface, textStyle));
                } else {
                    textView.setTypeface(typeface, textStyle);
                }
            }
        }
    }
}
