/*
 * Runs MainActivity.updateSendButton on every edit of the message field. The two earlier callbacks
 * are empty, so each keystroke or paste brings exactly one update, and it comes after the change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.alertaactiva.MainActivity;

/**
 * Keeps the character counter and the send button of Notificar in step with the message.
 */
public final class MessageTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public MessageTextWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Called once the change is in the Editable, so the field already holds the new text when
        // updateSendButton runs.
        this.activity.updateSendButton();
    }
}
