/*
 * Adapts ScanContract to Object input and result: createIntent turns scan options into the
 * scanner's launch intent, and parseResult turns the result code and intent back into a scan
 * result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.journeyapps.barcodescanner.ScanContract;

/**
 * A result contract picked by kind. Only kind 3 is constructed: the QR scanner, which is
 * zxing-android-embedded's ScanContract (input ScanOptions, result ScanIntentResult).
 */
public final class ResultContract extends ActivityResultContract<Object, Object> {
    public final byte kind;
    public final ActivityResultContract delegate;

    public ResultContract(byte kind) {
        this.kind = kind;
        // The delegate is a ScanContract whatever kind is passed.
        this.delegate = new ScanContract();
    }

    @Override
    public final Intent createIntent(Context context, Object input) {
        return this.delegate.createIntent(context, input);
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        return this.delegate.parseResult(resultCode, intent);
    }
}
