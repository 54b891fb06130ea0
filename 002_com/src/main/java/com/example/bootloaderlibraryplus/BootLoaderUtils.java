/*
 * Determines the device's bootloader lock state through Android Keystore key attestation.
 * getBootLoader checks platform features and loads the keystore on the caller's thread, then
 * queues doAttestation on BootloaderBase's single-thread executor. doAttestation generates one or
 * two EC keys, collects their attestation certificate chains, hands them to parseCertificateChain
 * and turns the parsed root of trust into a bootloader status. Results and errors both reach the
 * caller as a ResultBean through onListener. The keystore, factory, feature flags and certificate
 * lists are static fields shared by every call, set by getBootLoader and overwritten by each
 * attestation run.
 */
package com.example.bootloaderlibraryplus;

import android.content.pm.PackageManager;
import android.os.Build;
import android.security.KeyStoreException;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;

import androidx.annotation.RequiresApi;

import com.example.bootloaderlibraryplus.bean.AttestationResult;
import com.example.bootloaderlibraryplus.bean.CertificateInfo;
import com.example.bootloaderlibraryplus.bean.ResultBean;
import com.example.bootloaderlibraryplus.bean.RootOfTrust;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import org.json.JSONException;

public class BootLoaderUtils {
    /**
     * Feature flags set in getBootLoader; each is false below the API level its feature needs (P
     * for StrongBox, S for the other two).
     */
    private static boolean hasStrongBox;
    private static boolean hasAttestKey;
    private static boolean hasDeviceIds;
    /**
     * Created, and the keystore loaded, in getBootLoader before doAttestation is queued;
     * doAttestation expects both to be ready.
     */
    private static KeyStore keyStore;
    private static CertificateFactory certificateFactory;
    /**
     * Base alias for generated keys; doAttestation appends _strongbox and _persistent to it.
     */
    private static String TAG = "KeyAttestation";
    private static List<X509Certificate> mCertificateList = new ArrayList<>();//所有证书集合
    /**
     * Certificates from the keystore chains, re-parsed through certificateFactory; cleared before
     * each run's signing key is generated.
     */
    private static List<Certificate> certs = new ArrayList<>();
    /**
     * Last computed bootloader status, 0 to 3, written at the end of doAttestation.
     */
    private static int status = 0;

    /**
     * Result callback: called on the executor thread after an attestation, or on the calling
     * thread when setup fails.
     */
    public interface onListener {
        void onBackResult(ResultBean data);
    }

    /**
     * One map per certificate holding a few X.509 fields, rebuilt each run and rendered with
     * toString into the result.
     */
    private static List<Map> maps = new ArrayList<>();

    /**
     * 生成认证密钥并解析证书链，得到认证结果与 bootloader 状态。
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static ResultBean doAttestation(boolean useStrongbox, boolean deviceIds, boolean attestKey) throws JSONException {
        // Example: useStrongbox and attestKey true give alias KeyAttestation_strongbox and
        // persistent alias KeyAttestation_strongbox_persistent; with attestKey false the
        // persistent alias is null.
        String alias = (useStrongbox ? TAG + "_strongbox" : TAG);
        String persistentAlias = (attestKey ? alias + "_persistent" : null);
        try {
            // The attest key is created once and reused across runs, while the signing key under
            // alias is generated again on every call.
            if (attestKey && !keyStore.containsAlias(persistentAlias)) {
                generateKey(persistentAlias, useStrongbox, deviceIds, persistentAlias);
            }
            certs.clear();
            generateKey(alias, useStrongbox, deviceIds, persistentAlias);
            // Each certificate is re-encoded and parsed with the X.509 factory; if the keystore
            // returns no chain, chain.length throws and the generic catch turns it into
            // CODE_UNKNOWN.
            Certificate[] chain = keyStore.getCertificateChain(alias);
            for (int i = 0; i < chain.length; i++) {
                InputStream in = new ByteArrayInputStream(chain[i].getEncoded());
                certs.add(certificateFactory.generateCertificate(in));
            }
            // The attest key's chain is appended after the signing key's chain, so certs starts
            // with the signing key's leaf and ends with the last certificate of the attest key
            // chain.
            if (attestKey) {
                chain = keyStore.getCertificateChain(persistentAlias);
                if (chain == null) {
                    throw new CertificateException("Unable to get certificate chain");
                }
                for (int i = 0; i < chain.length; i++) {
                    InputStream in = new ByteArrayInputStream(chain[i].getEncoded());
                    certs.add(certificateFactory.generateCertificate(in));
                }
            }
        } catch (ProviderException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && e instanceof StrongBoxUnavailableException) {
                throw new AttestationException(AttestationException.CODE_STRONGBOX_UNAVAILABLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && e.getCause() instanceof KeyStoreException) {
                KeyStoreException keystoreException = ((KeyStoreException) e.getCause());
                switch (keystoreException.getNumericErrorCode()) {
                    case 8: // ID attestation failure
                        throw new AttestationException(AttestationException.CODE_DEVICEIDS_UNAVAILABLE);

                    case 16: // attestation keys unavailable
                        if (keystoreException.isTransientFailure()) {
                            throw new AttestationException(
                                    AttestationException.CODE_OUT_OF_KEYS_TRANSIENT);
                        } else {
                            throw new AttestationException(AttestationException.CODE_OUT_OF_KEYS);
                        }

                    default:
                        if (keystoreException.isTransientFailure()) {
                            throw new AttestationException(
                                    AttestationException.CODE_UNAVAILABLE_TRANSIENT);
                        } else {
                            throw new AttestationException(AttestationException.CODE_UNAVAILABLE);
                        }
                }
            } else if (e.getCause() != null && e.getMessage() != null
                    && e.getMessage().contains("device ids")) {
                throw new AttestationException(AttestationException.CODE_DEVICEIDS_UNAVAILABLE);
            } else {
                throw new AttestationException(AttestationException.CODE_UNAVAILABLE);
            }
        } catch (Exception e) {
            throw new AttestationException(AttestationException.CODE_UNKNOWN);
        }
        // Only X.509 certificates are kept for parsing; any other type from the factory is
        // dropped.
        mCertificateList.clear();//清空上次证书链缓存
        for (int i = 0; i < certs.size(); i++) {
            if (certs.get(i) instanceof X509Certificate) {
                mCertificateList.add((X509Certificate) certs.get(i));
            }
        }

        ResultBean resultBean = new ResultBean();
        maps.clear();
        resultBean.setX509Certificates(null);
        // HashMap key order is unspecified, so the field order inside the rendered string can vary
        // between certificates.
        for (int i = 0; i < mCertificateList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            X509Certificate x509Certificate = mCertificateList.get(i);
            map.put("SerialNumber", x509Certificate.getSerialNumber());
            map.put("IssuerDN", x509Certificate.getIssuerDN());
            map.put("NotAfter", x509Certificate.getNotAfter());
            map.put("SubjectDN", x509Certificate.getSubjectDN());
            map.put("SigAlgName", x509Certificate.getSigAlgName());
            maps.add(map);
        }
        resultBean.setX509Certificates(maps.toString());
        // An empty certificate list makes parseCertificateChain throw IndexOutOfBoundsException,
        // which leaves this method and is reported by getBootLoader as status -1.
        AttestationResult attestationResult = parseCertificateChain(mCertificateList);
        resultBean.setIdentityStatus(attestationResult.getStatus());
        resultBean.setTeeEnforced(attestationResult.showAttestation.getTeeEnforced().getBean().toString());
        resultBean.setSoftwareEnforced(attestationResult.showAttestation.getSoftwareEnforced().getBean().toString());
        // No root of trust gives 0, an unlocked device 1, a locked device with verified boot state
        // 0 gives 3, and a locked device with any other state gives 2; for example locked with
        // state 1 yields 2.
        RootOfTrust rootOfTrust = attestationResult.getRootOfTrust();
        if (rootOfTrust == null) {
            status = 0;
        } else {
            if (rootOfTrust.isDeviceLocked()) {
                if (rootOfTrust.getVerifiedBootState() == 0) {
                    status = 3;
                } else {
                    status = 2;
                }
            } else {
                status = 1;
            }
        }
        resultBean.setBootLoaderStatus(status);
        return resultBean;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static void generateKey(String alias, boolean useStrongbox, boolean attestDeviceIds,
                                    String persistentAlias) throws GeneralSecurityException {
        // The certificate start time doubles as the attestation challenge: its Date.toString text
        // encoded as UTF-8.
        Date notBefore = new Date();
        // doAttestation passes the persistent alias as alias when creating the attest key, so this
        // equality is what selects attest-key mode.
        boolean generatingAttestKey = alias.equals(persistentAlias);
        // PURPOSE_ATTEST_KEY is used only from API 31; below that the persistent key would be a
        // plain signing key, though hasAttestKey is false there.
        int purpose =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && generatingAttestKey)
                        ? KeyProperties.PURPOSE_ATTEST_KEY
                        : KeyProperties.PURPOSE_SIGN;
        KeyGenParameterSpec.Builder builder =
                new KeyGenParameterSpec.Builder(alias, purpose)
                        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setCertificateNotBefore(notBefore)
                        .setAttestationChallenge(
                                notBefore.toString().getBytes(StandardCharsets.UTF_8));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useStrongbox) {
            // StrongBox的支持，Android 9.0（Pie）开始
            builder.setIsStrongBoxBacked(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //Android 12 (Level 31) 开始支持认证ID   -->appAttestation
            if (attestDeviceIds) {
                builder.setDevicePropertiesAttestationIncluded(true);
            }
            // An attest key gets its own certificate subject; any other key names persistentAlias
            // as the key that signs its attestation certificate.
            if (generatingAttestKey) {
                builder.setCertificateSubject(new X500Principal("CN=App Attest Key"));
            } else {
                builder.setAttestKeyAlias(persistentAlias);
            }
        }

        // Generating under an existing alias replaces that entry, so each run produces a fresh
        // certificate chain for the signing key.
        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        keyPairGenerator.initialize(builder.build());
        keyPairGenerator.generateKeyPair();
    }

    /**
     * 获取bootloaderstatus，-1：出错 0：不支持 1：解锁 2：第三方解锁 3：锁定
     */
    public static void getBootLoader(PackageManager manager, onListener onListener) {
        // Below API 24, or when setup throws, the listener is called synchronously with status -1
        // and an error message, and no attestation is queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                certificateFactory = CertificateFactory.getInstance("X.509");
                hasStrongBox =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                && manager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE);
                hasAttestKey =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                && manager.hasSystemFeature(PackageManager.FEATURE_KEYSTORE_APP_ATTEST_KEY);
                hasDeviceIds =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                && manager.hasSystemFeature(PackageManager.FEATURE_DEVICE_ID_ATTESTATION);
                // AndroidKeyStore is loaded with a null InputStream.
                keyStore.load(null);
            } catch (Exception e) {
                if (onListener != null) {
                    ResultBean resultBean = new ResultBean();
                    resultBean.setBootLoaderStatus(-1);
                    resultBean.setErrorMsg(e.getMessage());
                    onListener.onBackResult(resultBean);
                }
                return;
            }
        } else {
            ResultBean resultBean = new ResultBean();
            resultBean.setBootLoaderStatus(-1);
            resultBean.setErrorMsg("android版本低于api24（android7.0）");
            if (onListener != null) {
                onListener.onBackResult(resultBean);
            }
            return;
        }

        // The attestation runs on BootloaderBase's single-thread executor, so it starts after
        // tasks queued earlier, including the provider insertion from init, and the listener is
        // called on that worker thread.
        BootloaderBase.executor.execute(() -> {
            try {
                ResultBean resultBean = doAttestation(hasStrongBox, hasDeviceIds, hasAttestKey);
                if (onListener != null) {
                    onListener.onBackResult(resultBean);
                }
            } catch (Exception e) {
                ResultBean resultBean = new ResultBean();
                resultBean.setBootLoaderStatus(-1);
                resultBean.setErrorMsg(e.getMessage());
                if (onListener != null) {
                    onListener.onBackResult(resultBean);
                }
            }
        });
    }

    /**
     * Walks the list from the last certificate toward the first, wrapping each in a
     * CertificateInfo and checking it with the public key of the previously checked certificate;
     * for [leaf, intermediate, root] the root is checked against its own key, then intermediate
     * against root's, then leaf against intermediate's.
     */
    public static AttestationResult parseCertificateChain(List<X509Certificate> certificateList) {
        List<CertificateInfo> certInfoList = new ArrayList<>();
        // Verify certificates in the chain from last to first, starting with the root.
        X509Certificate currentCert = certificateList.get(certificateList.size() - 1);
        for (int i = certificateList.size() - 1; i >= 0; --i) {
            // 用上一级证书的公钥校验当前证书
            PublicKey issuerPublicKey = currentCert.getPublicKey();
            CertificateInfo certInfo = new CertificateInfo(certificateList.get(i));
            certInfoList.add(certInfo);
            certInfo.checkStatus(issuerPublicKey);
            // When the wrapped certificate is the same object whose key was just used, checkIssuer
            // runs; otherwise it becomes the issuer for the next, lower entry.
            if (currentCert == certInfo.cert) {
                certInfo.checkIssuer();
            } else {
                currentCert = certInfo.cert;
            }
            // Once checkAttestation returns true, certificates lower in the list are neither
            // wrapped nor checked.
            if (certInfo.checkAttestation()) {// 提前结束
                break;
            }
        }

        // certInfoList is ordered from the last certificate of the input list toward the first.
        return AttestationResult.form(certInfoList);
    }
}
