/*
 * Retrofit callback for the version check: a 401 revokes the session, a failed call or empty body
 * is ignored, and otherwise the published versionCode is compared with the installed one. Only a
 * strictly newer code with a non-blank download link, while the activity is not finishing, raises
 * a dialog whose positive button opens the link in whatever app handles it.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.data.AppVersion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the centre's version call (obtenerVersion) made when the panel is shown: a newer published
 * version is offered for download.
 */
public final class LogoutCallback implements Callback<AppVersion> {
    public final MainActivity activity;

    /**
     * The byte argument is accepted and discarded.
     */
    public LogoutCallback(MainActivity mainActivity, byte b) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(Call<AppVersion> call, Response<AppVersion> response) {
        MainActivity mainActivity = this.activity;
        AppVersion version = response.body();
        // 401 is checked before isSuccessful because a 401 is never successful and would otherwise
        // be silently ignored.
        if (response.code() == 401) {
            SessionStopAction.revokeSession();
            return;
        }
        if (!response.isSuccessful() || version == null) {
            return;
        }
        long installed;
        try {
            PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
            // getLongVersionCode exists from API 28 (P); older devices read the int versionCode
            // field.
            installed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            Log.w("VERSION", "no se pudo leer la versión instalada: " + e.getMessage());
            // Without the installed version nothing can be compared, so nothing is offered.
            return;
        }
        String apkUrl = version.getApkUrl();
        // Example: published 12 against installed 12 shows nothing; 13 against 12 shows the dialog
        // unless apkUrl is blank or the activity is going away.
        if (version.getVersionCode() <= installed || StringUtils.isBlank(apkUrl) || mainActivity.isFinishing()) {
            return;
        }
        String notas = version.getNotas();
        AlertDialogBuilder builder = new AlertDialogBuilder(mainActivity);
        AlertParams params = builder.params;
        params.title = "Nueva versión disponible";
        // Notes are appended after a blank line only when they have visible text.
        params.message = "Versión " + version.getVersionName() + " disponible."
                + (notas != null && !StringUtils.isBlank(notas) ? "\n\n" + notas : "");
        params.cancelable = true;
        builder.setPositiveButton("Descargar", (dialog, which) -> {
            try {
                // ACTION_VIEW hands the link to a browser or other handler; if none can take it,
                // the toast replaces the crash the exception would cause.
                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
            } catch (Exception e) {
                Toast.makeText(mainActivity, "No se pudo abrir la descarga", Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("Ahora no", null);
        builder.show();
    }

    @Override
    public final void onFailure(Call<AppVersion> call, Throwable t) {
        Log.w("VERSION", "no se pudo consultar la versión: " + t.getMessage());
    }
}
