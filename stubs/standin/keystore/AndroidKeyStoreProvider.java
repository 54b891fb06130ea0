/*
 * Stand-in for the device's hardware key store: a JCA provider named AndroidKeyStore with the
 * KeyStore and the EC KeyPairGenerator that key attestation uses. Each generated key gets a chain
 * of a leaf and a self-signed root, or, when its spec names an attest key, the leaf alone signed by
 * that key; the leaf carries the key attestation extension built from the KeyGenParameterSpec (its
 * challenge and key size) and a root of trust that is locked and verified unless a test's own call
 * to setRootOfTrust says otherwise (or to setAttestationReadable, an extension that cannot be
 * read). Runs and tests install it, as the host device would; the project's code does not.
 */
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    private static final String OID_KEY_DESCRIPTION = "1.3.6.1.4.1.11129.2.1.17";
    private static final Provider BC = new BouncyCastleProvider();
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();
    private static volatile boolean deviceLocked = true;
    private static volatile int verifiedBootState = 0;
    private static volatile boolean attestationReadable = true;
    private static KeyPair rootKey;
    private static X509Certificate rootCert;

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the device key store");
        put("KeyStore." + NAME, Store.class.getName());
        // Only an EC key pair generator is registered here, while the device key store also
        // generates RSA keys, so asking this provider for an RSA generator finds none.
        put("KeyPairGenerator.EC", Generator.class.getName());
    }

    /** Puts the provider in place, as the device has it. */
    public static void install() {
        if (Security.getProvider(NAME) == null) {
            Security.insertProviderAt(new AndroidKeyStoreProvider(), 1);
        }
    }

    /** Sets the boot state that later attestations report. */
    public static void setRootOfTrust(boolean locked, int bootState) {
        deviceLocked = locked;
        verifiedBootState = bootState;
    }

    /** False makes later keys carry an attestation extension that cannot be parsed. */
    public static void setAttestationReadable(boolean readable) {
        attestationReadable = readable;
    }

    private static final class Entry {
        final PrivateKey key;
        final Certificate[] chain;
        final Date created = new Date();

        Entry(PrivateKey key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    private static KeyPair newEcKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    private static X509Certificate sign(X509v3CertificateBuilder builder, PrivateKey issuerKey) throws Exception {
        return new JcaX509CertificateConverter().setProvider(BC)
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(BC).build(issuerKey)));
    }

    private static synchronized void ensureRoot() throws Exception {
        if (rootCert != null) {
            return;
        }
        rootKey = newEcKeyPair();
        X500Name name = new X500Name("CN=Key Store Stand-in Root");
        Date now = new Date();
        rootCert = sign(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(now.getTime() - 86400000L),
                new Date(now.getTime() + 3650L * 86400000L), name, rootKey.getPublic()), rootKey.getPrivate());
    }

    private static ASN1Encodable tagged(int tag, ASN1Encodable value) {
        return new DERTaggedObject(true, tag, value);
    }

    private static DERSequence keyDescription(KeyGenParameterSpec spec) {
        byte[] challenge = spec.getAttestationChallenge() == null ? new byte[0] : spec.getAttestationChallenge();
        int keySize = spec.getKeySize() > 0 ? spec.getKeySize() : 256;
        ASN1EncodableVector software = new ASN1EncodableVector();
        software.add(tagged(701, new ASN1Integer(System.currentTimeMillis())));
        ASN1EncodableVector rootOfTrust = new ASN1EncodableVector();
        rootOfTrust.add(new DEROctetString(new byte[32]));
        rootOfTrust.add(ASN1Boolean.getInstance(deviceLocked));
        rootOfTrust.add(new ASN1Enumerated(verifiedBootState));
        rootOfTrust.add(new DEROctetString(new byte[32]));
        ASN1EncodableVector tee = new ASN1EncodableVector();
        tee.add(tagged(1, new DERSet(new ASN1Integer(spec.getPurposes()))));
        tee.add(tagged(2, new ASN1Integer(3)));
        tee.add(tagged(3, new ASN1Integer(keySize)));
        tee.add(tagged(704, new DERSequence(rootOfTrust)));
        ASN1EncodableVector description = new ASN1EncodableVector();
        description.add(new ASN1Integer(100));
        description.add(new ASN1Enumerated(1));
        description.add(new ASN1Integer(100));
        description.add(new ASN1Enumerated(1));
        description.add(new DEROctetString(challenge));
        description.add(new DEROctetString(new byte[0]));
        description.add(new DERSequence(software));
        description.add(new DERSequence(tee));
        return new DERSequence(description);
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // The device key store also refuses a bare key size, but it throws
            // IllegalArgumentException rather than UnsupportedOperationException.
            throw new UnsupportedOperationException("A KeyGenParameterSpec is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                ensureRoot();
                // Every key here is a P-256 pair whatever size the spec asks for, whereas the
                // device honours the spec's size. The attestation extension still reports the
                // spec's size.
                KeyPair pair = newEcKeyPair();
                Entry attestKey = spec.getAttestKeyAlias() == null ? null : ENTRIES.get(spec.getAttestKeyAlias());
                Date notBefore = spec.getKeyValidityStart() != null ? spec.getKeyValidityStart() : new Date();
                // The spec's certificate subject, serial number and validity dates are ignored
                // here, unlike on the device, which writes them into the leaf. This leaf starts a
                // minute before the key validity start (or now) and lasts a year.
                JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                        attestKey == null ? rootCert : (X509Certificate) attestKey.chain[0],
                        BigInteger.valueOf(System.nanoTime()), new Date(notBefore.getTime() - 60000L),
                        new Date(notBefore.getTime() + 365L * 86400000L),
                        new javax.security.auth.x500.X500Principal("CN=Android Keystore Key"), pair.getPublic());
                builder.addExtension(new ASN1ObjectIdentifier(OID_KEY_DESCRIPTION), false,
                        attestationReadable ? keyDescription(spec) : new DEROctetString(new byte[]{1}));
                X509Certificate leaf = sign(builder, attestKey == null ? rootKey.getPrivate() : attestKey.key);
                ENTRIES.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(),
                        attestKey == null ? new Certificate[]{leaf, rootCert} : new Certificate[]{leaf}));
                return new KeyPair(leaf.getPublicKey(), pair.getPrivate());
            } catch (Exception e) {
                throw new java.security.ProviderException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.created;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Importing a key is refused here, whereas the device key store accepts a private or
            // secret key with its chain.
            throw new UnsupportedOperationException("Keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("Keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            // The device key store can hold trusted certificate entries. This stub keeps none, so
            // engineIsCertificateEntry is always false.
            throw new UnsupportedOperationException("Keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
                if (entry.getValue().chain[0].equals(cert)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The key store lives on the device");
        }

        /**
         * Any stream is ignored here, whereas the device key store rejects a non-null one.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
