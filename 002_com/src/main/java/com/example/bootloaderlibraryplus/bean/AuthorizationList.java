package com.example.bootloaderlibraryplus.bean;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One AuthorizationList of the attestation extension: a SEQUENCE of explicitly tagged values.
 */
public class AuthorizationList {
    public static final int TAG_ROOT_OF_TRUST = 704;
    private final JSONObject bean = new JSONObject();
    private RootOfTrust rootOfTrust;

    public AuthorizationList(ASN1Sequence sequence) throws JSONException {
        for (ASN1Encodable element : sequence) {
            ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(element);
            int tag = tagged.getTagNo();
            ASN1Encodable value = tagged.getExplicitBaseObject();
            if (tag == TAG_ROOT_OF_TRUST) {
                rootOfTrust = new RootOfTrust(ASN1Sequence.getInstance(value));
                bean.put(String.valueOf(tag), new JSONObject()
                        .put("deviceLocked", rootOfTrust.isDeviceLocked())
                        .put("verifiedBootState", rootOfTrust.getVerifiedBootState()));
            } else {
                bean.put(String.valueOf(tag), toJson(value));
            }
        }
    }

    private static Object toJson(ASN1Encodable value) {
        if (value instanceof ASN1Integer) {
            return ((ASN1Integer) value).getValue().longValue();
        } else if (value instanceof ASN1Set) {
            JSONArray array = new JSONArray();
            for (ASN1Encodable item : (ASN1Set) value) {
                array.put(toJson(item));
            }
            return array;
        } else if (value instanceof ASN1OctetString) {
            return Hex.toHexString(((ASN1OctetString) value).getOctets());
        }
        return value.toString();
    }

    public RootOfTrust getRootOfTrust() {
        return rootOfTrust;
    }

    public JSONObject getBean() {
        return bean;
    }
}
