/*
 * Checks the comment typed in an alert card and launches the send on the view model's scope, so
 * the request outlives the click and is cancelled only when the model is cleared.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.data.AlertaItem;

/**
 * Guardar button of an alert card's comment panel: sends the text as the alert's follow-up note.
 */
public final class CommentSaveListener implements View.OnClickListener {
    public final EditText input;
    public final MainActivity activity;
    public final AlertaItem alert;

    public CommentSaveListener(EditText editText, MainActivity mainActivity, AlertaItem alertaItem) {
        this.input = editText;
        this.activity = mainActivity;
        this.alert = alertaItem;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        String texto = StringUtils.trim(this.input.getText().toString()).toString();
        // Whitespace-only text trims to empty and is rejected here with a toast; nothing is sent.
        if (texto.length() == 0) {
            Toast.makeText(mainActivity, "Escribe un comentario", Toast.LENGTH_SHORT).show();
            return;
        }
        UserSessionViewModel viewModel = mainActivity.viewModel;
        CoroutineUtils.launch(ViewModelScopes.scopeOf(viewModel), null, new AlertActionContinuation(viewModel, this.alert.getId(), texto, null), 3);
        // The field is cleared right after the launch, without waiting for the send, because texto
        // already holds the text.
        this.input.getText().clear();
    }
}
