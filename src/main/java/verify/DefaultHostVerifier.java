/*
 * Hostname verifier that defers to the platform default.
 */
package verify;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The platform's own host name check.
 */
public final class DefaultHostVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The current default is looked up on every call rather than stored once.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
