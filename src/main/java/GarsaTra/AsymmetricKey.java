package GarsaTra;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

abstract class AsymmetricKey {
    public int keyType;
    /**
     * Both stay null until set; either may be absent when only one key is held.
     */
    public PublicKey jcePublicKey = null;
    public PrivateKey jcePrivateKey = null;

    // the named provider's factory; without a name, the first provider that has the algorithm
    protected KeyFactory getKeyFactory(String algorithm, String provider) throws GeneralSecurityException {
        // A named provider that is not installed throws NoSuchProviderException rather than
        // falling back to another provider.
        return Utils.isEmpty(provider) ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
    }

    public abstract int getKeySize();
}
