package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class KeyTest {
    static final byte[] MESSAGE = "message".getBytes();

    static byte[] sign(String algorithm, PrivateKey key) throws Exception {
        Signature s = Signature.getInstance(algorithm);
        s.initSign(key);
        s.update(MESSAGE);
        return s.sign();
    }

    static boolean verify(String algorithm, PublicKey key, byte[] signature) throws Exception {
        Signature s = Signature.getInstance(algorithm);
        s.initVerify(key);
        s.update(MESSAGE);
        return s.verify(signature);
    }

    static DsaKey dsaKey(KeyPair pair) {
        DSAParams params = ((DSAPrivateKey) pair.getPrivate()).getParams();
        DsaKey key = new DsaKey();
        key.prime = params.getP();
        key.subprime = params.getQ();
        key.generator = params.getG();
        key.privateKey = ((DSAPrivateKey) pair.getPrivate()).getX();
        return key;
    }

    @Test
    void dsaKeyFromPQGAndX() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("DSA").generateKeyPair();
        DsaKey key = dsaKey(pair);
        key.initKeys(null);
        assertEquals(((DSAPublicKey) pair.getPublic()).getY(), key.publicValue);
        assertTrue(verify("SHA256withDSA", key.jcePublicKey, sign("SHA256withDSA", key.jcePrivateKey)));
    }

    @Test
    void dsaKeyErrors() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("DSA").generateKeyPair();
        DsaKey noGenerator = dsaKey(pair);
        noGenerator.generator = null;
        DsaKey noValues = dsaKey(pair);
        noValues.privateKey = null;
        DsaKey badProvider = dsaKey(pair);
        for (Runnable call : new Runnable[] {() -> noGenerator.initKeys(null), () -> noValues.initKeys(null),
                () -> badProvider.initKeys("NoSuchProvider")}) {
            assertEquals(280, assertThrows(CodedException.class, call::run).getCode());
        }
    }

    @Test
    void edDsaPrivateKeyIsReadByTheJdk() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] pkcs8 = pair.getPrivate().getEncoded();
        byte[] spki = pair.getPublic().getEncoded();
        byte[] raw = Arrays.copyOfRange(pkcs8, pkcs8.length - 32, pkcs8.length);
        byte[] publicRaw = Arrays.copyOfRange(spki, spki.length - 32, spki.length);
        byte[] expected = sign("Ed25519", pair.getPrivate());
        for (byte[] publicKey : new byte[][] {publicRaw, null}) {
            EdDsaPrivateKey key = new EdDsaPrivateKey(raw, publicKey, "Ed25519", EdCurve.ED25519);
            PrivateKey read = KeyFactory.getInstance("Ed25519").generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
            assertArrayEquals(expected, sign("Ed25519", read));
        }
    }
}
