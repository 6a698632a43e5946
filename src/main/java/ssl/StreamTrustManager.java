/*
 * Builds an X.509 trust manager whose trust anchors are the certificates read from a stream, and
 * nothing else. The constructor parses the stream into a new in-memory key store, initialises the
 * platform's default trust manager factory with that store and keeps the X.509 manager the factory
 * returns. The client, server and accepted-issuer calls each pass straight to that kept manager.
 * The constructor closes the stream whether parsing succeeds or fails.
 */
package ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts exactly the X.509 certificates read from a stream.
 */
public final class StreamTrustManager implements X509TrustManager {
    /**
     * Platform trust manager built over the stream's certificates; all three overridden checks go
     * to it, so it must be set before any check runs.
     */
    public final X509TrustManager delegate;

    public StreamTrustManager(InputStream certificates) throws IOException, NoSuchAlgorithmException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store; KeyStore rejects
            // setCertificateEntry on a store that was never loaded.
            keyStore.load(null, null);
            int index = 0;
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(certificates)) {
                // Aliases are numbered in stream order (ca0, ca1, …) so each certificate gets its
                // own entry; a repeated alias would replace the earlier one.
                keyStore.setCertificateEntry("ca" + index++, certificate);
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            X509TrustManager found = null;
            // Only an X509TrustManager can answer the checks below; when there are several, the
            // last one returned is kept.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                }
            }
            delegate = found;
        } catch (CertificateException | java.security.KeyStoreException e) {
            throw new IOException("Unreadable certificates", e);
        } finally {
            // The caller hands the stream over, and it is closed here on success and on every
            // exception path.
            certificates.close();
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
