package com.example.bootloaderlibraryplus.bean;

import com.example.bootloaderlibraryplus.AttestationException;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

/**
 * One certificate of the attestation chain with the results of its checks.
 */
public class CertificateInfo {
    public static final int CERT_NORMAL = 0;
    public static final int CERT_SIGN = 1;
    public static final int CERT_EXPIRED = 2;

    public final X509Certificate cert;
    private int status = CERT_NORMAL;
    private boolean selfIssued;
    private Attestation attestation;

    public CertificateInfo(X509Certificate cert) {
        this.cert = cert;
    }

    /**
     * Verifies the signature with the issuer's key, then the validity period.
     */
    public void checkStatus(PublicKey issuerPublicKey) {
        try {
            cert.verify(issuerPublicKey);
        } catch (GeneralSecurityException e) {
            status = CERT_SIGN;
            return;
        }
        try {
            cert.checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            status = CERT_EXPIRED;
        }
    }

    /**
     * Checked on the root only: a root names itself as its issuer.
     */
    public void checkIssuer() {
        selfIssued = cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal());
    }

    /**
     * True once the certificate carries the key attestation extension, which is then parsed. An
     * unreadable extension throws CODE_CANT_PARSE_CERT.
     */
    public boolean checkAttestation() {
        byte[] value = cert.getExtensionValue(Attestation.KEY_DESCRIPTION_OID);
        if (value == null) {
            return false;
        }
        try {
            attestation = new Attestation(value);
        } catch (Exception e) {
            throw new AttestationException(AttestationException.CODE_CANT_PARSE_CERT);
        }
        return true;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelfIssued() {
        return selfIssued;
    }

    public Attestation getAttestation() {
        return attestation;
    }
}
