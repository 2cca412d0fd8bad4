/*
 * Click listener bound to one UsuarioEnLinea. onClick stores that post in
 * MainActivity.selectedUser before calling the two refreshes, so the refreshes run only after the
 * selection has changed.
 */
package unnamed;

import android.view.View;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.data.UsuarioEnLinea;

/**
 * Click on a row of the online posts list (kind 2): that post becomes the notification's
 * recipient.
 */
public final class UserClickHandler implements View.OnClickListener {
    public final byte kind;
    public final MainActivity activity;
    public final UsuarioEnLinea user;

    public UserClickHandler(MainActivity activity, UsuarioEnLinea user, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        mainActivity.selectedUser = this.user;
        mainActivity.updateDestinatarioUi();
        mainActivity.updateSendButton();
    }
}
