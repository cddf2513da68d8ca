/*
 * Holds raw EdDSA private and public key bytes together with their curve spec. getEncoded packs
 * both keys and the curve's encoded OID into an EdKeyInfo structure.
 */
package GarsaTra;

import java.security.PrivateKey;

class EdDsaPrivateKey implements PrivateKey {

  private byte[] key;
  private byte[] publicKey;
  private String curve;
  private EdCurve spec;

  public EdDsaPrivateKey(byte[] key, byte[] publicKey, String curve, EdCurve spec) {
    this.spec = spec;
    this.key = key;
    this.publicKey = publicKey;
    this.curve = curve;
  }

  public int bitLength() {
    // Eight bits per stored byte, e.g. a 32-byte key gives 256; a null key gives 0.
    return key == null ? 0 : key.length * 8;
  }



  @Override
  public byte[] getEncoded() {
    EdKeyInfo info = new EdKeyInfo();
    info.algorithm = OidEncoder.encode(spec.getOid());
    info.privateKey = key;
    info.publicKey = publicKey;
    return info.encode();
  }

  /**
   * Returns the stored array itself, so a caller that modifies it alters this key.
   */
  public byte[] keyBytes() {
    return key;
  }


  public EdCurve spec() {
    return spec;
  }

  @Override
  public String getAlgorithm() {
    return "EdDSA";
  }

  @Override
  public String getFormat() {
    return "";
  }
}
