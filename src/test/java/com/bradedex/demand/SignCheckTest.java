/*
 * Gives the Robolectric application a signing certificate taken from the JVM's trust store, then
 * checks that SignCheck.signinfoCheck accepts that certificate's SHA-1 fingerprint only in its
 * exact colon-separated form. A fingerprint shortened by one byte is refused, and so is the value
 * kept in the app's jk_sign_info string resource, while PlatformConfig still reports
 * CHECK_SIGNINFO as "1".
 */
package com.bradedex.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.util.SignCheck;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class SignCheckTest {

    /** The check accepts only the signer's exact fingerprint; this app holds none, so it refuses. */
    @Test
    public void signatureCheckStaysInForce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] certificate = certificate();
        // The app's own PackageInfo is edited in place, so the signer set below is what the
        // package manager reports for this package.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // SigningInfo is built through Shadow.newInstanceOf so that its Robolectric shadow can
        // take the signatures set next.
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature(certificate)});

        StringBuilder fingerprint = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(certificate)) {
            // Each digest byte becomes two uppercase hex digits, with a colon before every byte
            // but the first, so bytes 0x0A, 0xFF give "0A:FF".
            fingerprint.append(fingerprint.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        assertTrue(SignCheck.signinfoCheck(app, fingerprint.toString()));
        // Dropping three characters removes the first byte and its colon, so "0A:FF" would become
        // "FF": a near miss that must still fail.
        assertFalse(SignCheck.signinfoCheck(app, fingerprint.substring(3)));

        String held = app.getString(app.getResources().getIdentifier("jk_sign_info", "string", app.getPackageName()));
        assertFalse(SignCheck.signinfoCheck(app, held));
        PlatformConfig.init(app);
        // The flag is read after PlatformConfig.init(app); "1" is the value this test requires for
        // the signature check to stay on.
        assertEquals("1", PlatformConfig.getInstance().get(PlatformConfig.CHECK_SIGNINFO));
    }

    /** Any X.509 certificate will do as the signer: the stand-in server's. */
    private static byte[] certificate() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Path and password come from the standard javax.net.ssl system properties; if the
        // password property is unset, toCharArray throws a NullPointerException.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        // Only the first alias's certificate is used, and its DER encoding is what the Signature
        // above is built from.
        return store.getCertificate(store.aliases().nextElement()).getEncoded();
    }
}
