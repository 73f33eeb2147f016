package app.support;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class PackageSignatures {
    /**
     * On API 28+ the current signers are preferred when they are non-empty. ByteBuffer wrappers
     * compare by content, so equal signatures collapse into one entry. A null packageInfo or no
     * signatures gives Kotlin's emptySet(), while an empty legacy array gives an empty HashSet.
     */
    public static Set getSignatureSet(PackageInfo packageInfo, int sdk) {
        Signature[] signatures = null;
        if (sdk >= 28 && packageInfo != null && packageInfo.signingInfo != null) {
            Signature[] signers = packageInfo.signingInfo.getApkContentsSigners();
            if (signers != null && signers.length != 0) {
                signatures = signers;
            }
        }

        // Fall back to the legacy signatures when no signing info is available.
        if (signatures == null && packageInfo != null) {
            signatures = packageInfo.signatures;
        }
        if (signatures != null) {
            HashSet set = new HashSet();
            for (Signature signature : signatures) {
                set.add(ByteBuffer.wrap(signature.toByteArray()));
            }
            return set;
        }
        return SetsKt.emptySet();
    }
}
