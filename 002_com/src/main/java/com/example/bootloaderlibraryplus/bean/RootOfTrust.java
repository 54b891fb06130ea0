package com.example.bootloaderlibraryplus.bean;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * RootOfTrust ::= SEQUENCE { verifiedBootKey OCTET STRING, deviceLocked BOOLEAN,
 * verifiedBootState ENUMERATED (0 verified, 1 self-signed, 2 unverified, 3 failed), ... }
 */
public class RootOfTrust {
    private final boolean deviceLocked;
    private final int verifiedBootState;

    public RootOfTrust(ASN1Sequence sequence) {
        deviceLocked = ASN1Boolean.getInstance(sequence.getObjectAt(1)).isTrue();
        verifiedBootState = ASN1Enumerated.getInstance(sequence.getObjectAt(2)).intValueExact();
    }

    public boolean isDeviceLocked() {
        return deviceLocked;
    }

    public int getVerifiedBootState() {
        return verifiedBootState;
    }
}
