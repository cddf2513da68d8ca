/*
 * Decodes a DER-encoded certificate structure into public fields: version, issuer, subject, time,
 * paired key ids and names, the re-encoded public key and the signature bits. parse reads the
 * children of the first top-level element in order, and uses each child's tag to decide whether an
 * optional field is present.
 */
package GarsaTra;

import java.util.Vector;

class CertificateInfo
{
    /**
     * parse only appends to these lists, so parsing a second certificate into the same object adds
     * its ids and names after the first one's.
     */
    public CertificateInfo()
    {
        keyIds = new Vector();
        names = new Vector();
    }

    public void parse(byte encodedCertificate[])
        throws DecodeException
    {
        DerElement top = new DerElement(encodedCertificate);
        top.parse();
        DerElement cert = top.getChild(0);
        cert.parse();
        encoded = cert.getEncoded();
        // Index of the next child to read; it advances only when a field is consumed, so an absent
        // optional field leaves the next check on the same child.
        int n = 0;
        if(cert.getChild(n).getTag() == 2)
            version = cert.getChild(n++).getInt(0);
        AlgorithmInfo algorithm = new AlgorithmInfo();
        algorithm.decode(cert.getChild(n++).getEncoded(), 0);
        issuer = algorithm.identifier.name;
        KeyInfo key = new KeyInfo();
        byte keyBytes[] = cert.getChild(n++).getEncoded();
        key.decode(keyBytes);
        // The key element is decoded, turned into a public key and encoded again by KeyCodec, so
        // publicKey holds KeyCodec's string form.
        publicKey = KeyCodec.encode(KeyCodec.toPublicKey(key));
        DecodedName dName = new DecodedName();
        byte nameBytes[] = cert.getChild(n++).getEncoded();
        dName.decode(nameBytes);
        subject = dName.getText();
        if(cert.getChild(n).getTag() == 23)
        {
            DecodedName timeName = new DecodedName();
            timeName.decode(cert.getChild(n++).getEncoded());
            time = timeName.getText();
        }
        if(cert.getChild(n).getTag() == 48)
        {
            DerElement pairs = cert.getChild(n++);
            pairs.parse();
            // keyIds and names grow together, so entry i of each comes from the same pair.
            for(int i = 0; i < pairs.getChildCount(); i++)
            {
                DerElement pair = pairs.getChild(i);
                pair.parse();
                byte id[] = pair.getChild(0).getContent(0);
                keyIds.add(id);
                DecodedName name = new DecodedName(ByteUtil.unwrap(pair.getChild(1).getContent(0)));
                names.add(name.getText());
                if(pair.getChildCount() > 2)
                    pair.getChild(2).getContent(0);
            }

        }
        if(cert.getChild(n).getTag() == 160)
            cert.getChild(n++).getContent(0);
        top.getChild(1).getContent(0);
        DerElement sigBS = top.getChild(2);
        signature = sigBS.getBitString();
    }

    public int version;
    public Vector keyIds;
    public String issuer;
    public String subject;
    public String time;
    public Vector names;
    public String publicKey;
    public byte encoded[];
    public byte signature[];
}
