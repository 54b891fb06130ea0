package com.example.bootloaderlibraryplus.bean;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.json.JSONException;

/**
 * KeyDescription ::= SEQUENCE { attestationVersion, attestationSecurityLevel, keymasterVersion,
 * keymasterSecurityLevel, attestationChallenge OCTET STRING, uniqueId OCTET STRING,
 * softwareEnforced AuthorizationList, teeEnforced AuthorizationList }
 */
public class Attestation {
    public static final String KEY_DESCRIPTION_OID = "1.3.6.1.4.1.11129.2.1.17";
    private final AuthorizationList softwareEnforced;
    private final AuthorizationList teeEnforced;

    public Attestation(byte[] extensionValue) throws JSONException {
        ASN1Sequence sequence = ASN1Sequence.getInstance(ASN1OctetString.getInstance(extensionValue).getOctets());
        softwareEnforced = new AuthorizationList(ASN1Sequence.getInstance(sequence.getObjectAt(6)));
        teeEnforced = new AuthorizationList(ASN1Sequence.getInstance(sequence.getObjectAt(7)));
    }

    public AuthorizationList getSoftwareEnforced() {
        return softwareEnforced;
    }

    public AuthorizationList getTeeEnforced() {
        return teeEnforced;
    }
}
