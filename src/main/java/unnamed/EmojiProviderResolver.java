/*
 * Reads a package's signing certificates for font provider checks; this base uses the older
 * GET_SIGNATURES flag, and EmojiProviderResolverApi28 overrides it for API 28 and up.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * kind 14 reads a font provider package's signing certificates; kind 21 is a plain key object.
 */
public class EmojiProviderResolver {
    public final byte kind;

    public EmojiProviderResolver(byte kind) {
        this.kind = kind;
    }

    @SuppressWarnings("deprecation")
    public Signature[] getSigningSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException {
        // An unknown package throws NameNotFoundException to the caller.
        PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return info.signatures;
    }
}
