/*
 * Holds DSA domain parameters and key values as BigIntegers and turns them into JCA key objects.
 * Callers set the fields first and then call initKeys. initKeys requires P, Q and G, and fills in
 * the public value from the private one when only X is known. It then builds a public key, and
 * also a private key when X is set, through a KeyFactory. Any failure in that step becomes a
 * CodedException with code 280.
 */
package GarsaTra;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

class DsaKey extends AsymmetricKey {
    public BigInteger privateKey = null; // X
    public BigInteger prime = null; // P
    public BigInteger subprime = null; // Q
    public BigInteger generator = null; // G
    public BigInteger publicValue = null; // Y

    public DsaKey() {
        this.keyType = 2;
    }

    public void initKeys(String provider) {
        if (this.prime == null || this.subprime == null || this.generator == null) {
            throw new CodedException(280, "DSA key data is missing one or more parameters.");
        } else if (this.publicValue != null || this.privateKey != null) {
            // derive Y = G^X mod P when only the private value is known
            if (this.publicValue == null) {
                // Example: G = 2, X = 3, P = 11 gives Y = 2^3 mod 11 = 8.
                this.publicValue = this.generator.modPow(this.privateKey, this.prime);
            }

            try {
                KeyFactory factory = this.getKeyFactory("DSA", provider);
                if (this.publicValue != null) {
                    DSAPublicKeySpec publicSpec = new DSAPublicKeySpec(this.publicValue, this.prime, this.subprime, this.generator);
                    this.jcePublicKey = factory.generatePublic(publicSpec);
                }

                if (this.privateKey != null) {
                    DSAPrivateKeySpec privateSpec = new DSAPrivateKeySpec(this.privateKey, this.prime, this.subprime, this.generator);
                    this.jcePrivateKey = factory.generatePrivate(privateSpec);
                }
            } catch (Exception e) {
                throw new CodedException(280, "Could not validate DSA key data.");
            }
        } else {
            throw new CodedException(280, "DSA key data contained no public or private values.");
        }
    }

    @Override
    public int getKeySize() {
        // Key size is the bit length of P, so a 2048-bit prime gives 2048; it is 0 before P is
        // set.
        return this.prime != null ? this.prime.bitLength() : 0;
    }
}
