/*
 * Handles the view model's Retrofit responses by kind; any kind other than 0 is treated as a sent
 * notification. Results reach the view model only through postValue on its state holders.
 */
package unnamed;

import com.example.alertaactiva.data.NotificacionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Results of the view model's calls: kind 0 the inbox (list to logoutState, error text to
 * settingsState, end of loading to reportState), 1 a sent notification (UiMessage to loginState).
 */
public final class SessionStartAction implements Callback {
    public final byte kind;
    public final UserSessionViewModel viewModel;

    public SessionStartAction(UserSessionViewModel viewModel, byte kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        UserSessionViewModel viewModel = this.viewModel;
        Object body = response.body();
        switch (this.kind) {
            case 0: {
                // A successful response with a body sends the inbox list; anything else sends an
                // error text with the HTTP code, such as "(HTTP 500)".
                if (response.isSuccessful() && body != null) {
                    viewModel.logoutState.postValue(body);
                } else {
                    viewModel.settingsState.postValue("No se pudo cargar la bandeja (HTTP " + response.code() + ")");
                }
                // Loading ends on every response, success or error.
                viewModel.reportState.postValue(Boolean.FALSE);
                return;
            }
            default: {
                NotificacionResponse result = (NotificacionResponse) body;
                // A notification counts as sent only when HTTP succeeds and the body's success
                // flag is set, so a 200 with success false is reported as a failure.
                if (response.isSuccessful() && result != null && result.getSuccess()) {
                    viewModel.loginState.postValue(new UiMessage("Notificación enviada", true));
                } else {
                    // The server's error text is preferred; without a body or an error text, a
                    // fixed message is shown.
                    String error = result != null ? result.getError() : null;
                    viewModel.loginState.postValue(new UiMessage(error != null ? error : "No se pudo enviar la notificación", false));
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        UserSessionViewModel viewModel = this.viewModel;
        switch (this.kind) {
            case 0: {
                // A network failure also ends loading, so the inbox does not stay in its loading
                // state.
                viewModel.settingsState.postValue("Error de red: " + t.getMessage());
                viewModel.reportState.postValue(Boolean.FALSE);
                return;
            }
            default: {
                viewModel.loginState.postValue(new UiMessage("Error de red: " + t.getMessage(), false));
                return;
            }
        }
    }
}
