/*
 * Rejects any empty argument, rebuilds the RSA public key from its Base64 X.509 bytes, then checks
 * the Base64 signature over the data with SHA1withRSA. A key that cannot be parsed raises
 * IOException, while a signature that does not match or does not decode only returns false, so
 * callers can tell a broken key from a failed check.
 */
package com.a1102;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature: signedData must be signed with SHA1withRSA by the private half
 * of the app's Base64 X.509 public key.
 */
public class Security {
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
            throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            // Base64 errors surface as IllegalArgumentException and malformed key bytes as a
            // GeneralSecurityException; both become the IOException below.
            key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("Invalid key: " + e.getMessage());
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            // verify returns false on a mismatch; a signature that is not valid Base64 throws
            // instead and falls to the false below.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
