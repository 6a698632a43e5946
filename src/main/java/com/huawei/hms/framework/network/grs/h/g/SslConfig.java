/*
 * Supplies TLS settings for network connections: socketFactory opens an app asset whose name comes
 * from GrsApp's brand lookup, loads it into a StreamTrustManager and returns a
 * TrustedSocketFactory built on that manager, while hostnameVerifier hands back one shared
 * DefaultHostVerifier.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import ssl.StreamTrustManager;
import ssl.TrustedSocketFactory;
import verify.DefaultHostVerifier;

public class SslConfig {
    private static final HostnameVerifier HOSTNAME_VERIFIER = new DefaultHostVerifier();

    public static SSLSocketFactory socketFactory(Context context) {
        try {
            InputStream inputStream = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "");
            StreamTrustManager trustManager = new StreamTrustManager(inputStream);
            return new TrustedSocketFactory(trustManager);
        } catch (IOException | KeyManagementException | NoSuchAlgorithmException e) {
            // Any I/O, key-management or algorithm failure becomes an unchecked AssertionError, so
            // socketFactory either returns a factory or ends the call; a missing asset is one such
            // failure.
            throw new AssertionError(e);
        }
    }

    public static HostnameVerifier hostnameVerifier() {
        return HOSTNAME_VERIFIER;
    }
}
