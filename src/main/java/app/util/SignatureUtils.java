/*
 * Computes a fingerprint of the app's signing certificate. The first entry of the package's
 * signatures is parsed as an X.509 certificate, re-encoded, and passed to FileUtils.sha1Hex. Any
 * failure along the way is printed and yields null.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureUtils {

    public static String getAppSignature(Context ctx) {
        String sigInfo = null;
        try {
            final String pkg = ctx.getPackageName();
            final PackageInfo pi = ctx.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            // Only the first signature is used when a package has several.
            final Signature sig = pi.signatures[0];
            sigInfo = getCertificateHash(sig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sigInfo;
    }

    public static String getCertificateHash(Signature sig) {
        String sigInfo = null;
        if (sig != null) {
            final byte[] sigByte = sig.toByteArray();
            final ByteArrayInputStream bStream = new ByteArrayInputStream(sigByte);
            CertificateFactory certFactory;
            try {
                certFactory = CertificateFactory.getInstance("X509");
                final X509Certificate x509 = (X509Certificate) certFactory.generateCertificate(bStream);
                // getEncoded returns the certificate's DER bytes, and these are what gets hashed.
                final byte[] encoded = x509.getEncoded();
                sigInfo = FileUtils.sha1Hex(encoded);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally, so the stream is released whether parsing succeeds or throws.
                IoUtils.closeQuietly(bStream);
            }
        }
        return sigInfo;
    }
}
