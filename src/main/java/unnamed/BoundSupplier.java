/*
 * Lazily supplies MainActivity's SharedPreferences through Function0; the byte argument is not
 * stored and does not change what invoke returns.
 */
package unnamed;

import com.example.alertaactiva.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * Initializer bound to MainActivity; kind 1 gives the app's SharedPreferences (the inbox keeps its
 * last seen notification id there).
 */
public final class BoundSupplier implements Function0 {
    public final MainActivity activity;

    public BoundSupplier(MainActivity mainActivity, byte b) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        return CoroutineUtils.prefs(this.activity);
    }
}
