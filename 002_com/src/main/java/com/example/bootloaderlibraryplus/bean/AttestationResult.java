package com.example.bootloaderlibraryplus.bean;

import com.example.bootloaderlibraryplus.AttestationException;

import java.util.List;

/**
 * The checked chain, root first, ending at the certificate that carries the attestation.
 */
public class AttestationResult {
    /** Every certificate verifies against its issuer, is valid and the root is self-issued. */
    public static final int STATUS_NORMAL = 0;
    /** A certificate fails its signature or validity check. */
    public static final int STATUS_FAILED = 1;
    /** The root does not name itself as its issuer. */
    public static final int STATUS_UNTRUSTED_ROOT = 2;

    public Attestation showAttestation;
    private int status;
    private RootOfTrust rootOfTrust;

    public static AttestationResult form(List<CertificateInfo> certificates) {
        AttestationResult result = new AttestationResult();
        CertificateInfo last = certificates.get(certificates.size() - 1);
        result.showAttestation = last.getAttestation();
        // A chain that carries no attestation cannot be checked.
        if (result.showAttestation == null) {
            throw new AttestationException(AttestationException.CODE_CANT_PARSE_CERT);
        }
        result.rootOfTrust = result.showAttestation.getTeeEnforced().getRootOfTrust();
        if (result.rootOfTrust == null) {
            result.rootOfTrust = result.showAttestation.getSoftwareEnforced().getRootOfTrust();
        }
        result.status = STATUS_NORMAL;
        for (CertificateInfo info : certificates) {
            if (info.getStatus() != CertificateInfo.CERT_NORMAL) {
                result.status = STATUS_FAILED;
            }
        }
        if (result.status == STATUS_NORMAL && !certificates.get(0).isSelfIssued()) {
            result.status = STATUS_UNTRUSTED_ROOT;
        }
        return result;
    }

    public int getStatus() {
        return status;
    }

    public RootOfTrust getRootOfTrust() {
        return rootOfTrust;
    }
}
