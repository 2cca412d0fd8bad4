/*
 * Reads signing certificates through SigningInfo, which reports either several current signers or
 * one signer's rotation history.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

/** On API 28+ the certificates come from the package's signing info. */
public final class EmojiProviderResolverApi28 extends EmojiProviderResolver {

    public EmojiProviderResolverApi28(byte kind) {
        super(kind);
    }

    @Override
    public Signature[] getSigningSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
        SigningInfo signingInfo = info.signingInfo;
        // Missing signing info yields an empty array rather than null.
        if (signingInfo == null) {
            return new Signature[0];
        }
        // With several signers, all current signers are returned; with one signer, its certificate
        // history is returned, which also covers rotated keys.
        return signingInfo.hasMultipleSigners() ? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
    }
}
