/*
 * One click listener class serves two kinds of alert-list buttons, chosen by the kind byte. The
 * two Object slots are cast according to the kind, so a listener built with mismatched arguments
 * throws ClassCastException on its first click.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.example.alertaactiva.MainActivity;

/**
 * kind 0: a type filter chip of Alertas (first = MainActivity, second = the chip's type key, null
 * for all). kind 1: the Seguimiento button of an alert card, which opens or closes its comment
 * panel (first = the panel, second = its EditText).
 */
public final class ChipClickListener implements View.OnClickListener {
    public final byte kind;
    public final Object first;
    public final Object second;

    public ChipClickListener(Object first, Object second, byte b) {
        this.kind = b;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.first;
                // The filter is stored before the chips and the list are redrawn, so both redraws
                // can see the new value.
                mainActivity.tipoFilterActual = (String) this.second;
                mainActivity.updateFilterChips();
                mainActivity.renderAlerts();
                return;
            }
            // This is default, not case 1, so any kind other than 0 toggles a panel.
            default: {
                View panel = (View) this.first;
                EditText editText = (EditText) this.second;
                if (panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.GONE);
                } else {
                    panel.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                }
                return;
            }
        }
    }
}
