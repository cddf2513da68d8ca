/*
 * Converts a decoded KeyInfo into a JDK PublicKey by choosing a KeyFactory from the algorithm
 * identifier and passing it the X.509 encoding; encode gives a key's encoding in Base64.
 */
package GarsaTra;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

class KeyCodec {
    // the JDK knows RSA, DSA and the Edwards/Montgomery curves by OID too, but EC only by name
    private static final String EC_OID = "1.2.840.10045.2.1";

    public static PublicKey toPublicKey(KeyInfo key) {
        String algorithm = key.algorithm.identifier.name;
        try {
            // Only the EC identifier is replaced by a name; every other identifier goes to the
            // KeyFactory as it is.
            KeyFactory factory = KeyFactory.getInstance(EC_OID.equals(algorithm) ? "EC" : algorithm);
            return factory.generatePublic(new X509EncodedKeySpec(key.getEncoded()));
        } catch (GeneralSecurityException e) {
            // Unknown algorithms and invalid encodings are both rethrown as an unchecked
            // DecodeException.
            throw new DecodeException("Public key " + algorithm + " not readable: " + EncodingException.describe(e));
        }
    }

    public static String encode(PublicKey key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }
}
