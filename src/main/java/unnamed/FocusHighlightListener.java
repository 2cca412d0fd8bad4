/*
 * Recolours the stroke of an input field's shape background on each focus change: 2 dp in the
 * primary colour with focus, 1 dp in card_stroke without it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;

import com.example.alertaactiva.R;

/**
 * Outlines an input field in the primary colour while it has focus.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final EditText field;

    public FocusHighlightListener(EditText editText) {
        this.field = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText = this.field;
        Drawable background = editText.getBackground();
        // Only a shape background has a stroke to recolour; any other is left as it is.
        if (background instanceof GradientDrawable) {
            // Example: at density 2.5 the stroke is 5 px when focused and 2 px when not, because
            // the int cast truncates 2.5.
            float density = editText.getResources().getDisplayMetrics().density;
            // mutate() below gives this field its own drawable state, so other views sharing the
            // same background keep their stroke.
            int color = ColorLoader.getColor(editText.getContext(), hasFocus ? R.color.primary : R.color.card_stroke);
            ((GradientDrawable) background.mutate()).setStroke((int) ((hasFocus ? 2 : 1) * density), color);
        }
    }
}
