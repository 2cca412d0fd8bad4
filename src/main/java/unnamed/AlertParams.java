package unnamed;

import android.content.DialogInterface;

/**
 * What an AlertDialogBuilder's dialog will show: title, message, buttons and whether it can be
 * cancelled.
 */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
