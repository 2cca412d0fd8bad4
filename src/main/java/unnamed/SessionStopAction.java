/*
 * Handles the role and online-post responses for the view model by kind; any kind other than 0 is
 * the post list. Role results replace the view model's role sets before roleState is signalled. A
 * 401 instead broadcasts a session revocation. Failures of the role call are only logged, while a
 * failed post call also ends the loading state.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.example.alertaactiva.data.RolesResponse;

import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Results of the view model's calls: kind 0 the centre's role lists (the role sets, then a
 * roleState signal so the tabs follow; a 401 means the centre revoked the device), 1 the online
 * posts (list to mapState, end of loading to
 * cameraState).
 */
public final class SessionStopAction implements Callback {
    public final byte kind;
    public final UserSessionViewModel viewModel;

    public SessionStopAction(UserSessionViewModel viewModel, byte kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        UserSessionViewModel viewModel = this.viewModel;
        Object body = response.body();
        switch (this.kind) {
            case 0: {
                // 401: the centre no longer knows this device.
                if (response.code() == 401) {
                    revokeSession();
                    return;
                }
                // Any other failed or empty response keeps the current role sets and sends no
                // roleState signal.
                if (!response.isSuccessful() || body == null) {
                    Log.w("ROLES", "no se pudieron leer los roles: HTTP " + response.code());
                    return;
                }
                RolesResponse roles = (RolesResponse) body;
                // A list the centre leaves out keeps the built-in roles.
                List notifican = roles.getEnvianNotificaciones();
                // The new set copies the list, so duplicate role names collapse.
                if (!notifican.isEmpty()) {
                    viewModel.adminRoles = new HashSet(notifican);
                }
                List atienden = roles.getAtencion();
                if (!atienden.isEmpty()) {
                    viewModel.operatorRoles = new HashSet(atienden);
                }
                // TRUE is posted only after the sets are replaced, so observers read the updated
                // roles.
                viewModel.roleState.postValue(Boolean.TRUE);
                return;
            }
            default: {
                if (response.isSuccessful() && body != null) {
                    viewModel.mapState.postValue(body);
                } else {
                    Log.w("EN_LINEA", "no se pudieron cargar los puestos: HTTP " + response.code());
                }
                // Loading ends whether or not the post list arrived.
                viewModel.cameraState.postValue(Boolean.FALSE);
                return;
            }
        }
    }

    /** Tells MainActivity (its SESION_REVOCADA receiver) that the centre revoked this device. */
    public static void revokeSession() {
        // setPackage limits the broadcast to receivers inside this app.
        ApiClient.appContext.sendBroadcast(new Intent("com.example.alertaactiva.SESION_REVOCADA").setPackage(ApiClient.appContext.getPackageName()));
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.kind) {
            case 0: {
                // A failed role read only logs: no roleState signal is sent and the current sets
                // stay.
                Log.w("ROLES", "no se pudieron leer los roles: " + t.getMessage());
                return;
            }
            default: {
                Log.w("EN_LINEA", "no se pudieron cargar los puestos: " + t.getMessage());
                this.viewModel.cameraState.postValue(Boolean.FALSE);
                return;
            }
        }
    }
}
