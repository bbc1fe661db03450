/*
 * Builds the TLS settings an HTTP client needs as a matched pair. It loads the platform's default
 * trust manager by initialising the default TrustManagerFactory with a null KeyStore, and wraps it
 * in a TLS SSLContext to get a socket factory. SSLParams returns both together so the caller can
 * hand them to the client at once.
 */
package com.ixlebex.okgolibrary.okgo.https;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL settings that trust what the system trusts.
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // Takes the first X509TrustManager the factory lists; that same instance goes into the
            // SSLContext and into params, so the socket factory and the reported trust manager
            // agree.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLParams params = new SSLParams();
            params.trustManager = trustManager;
            params.sSLSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (Exception e) {
            // Any setup failure becomes an unchecked IllegalStateException, so callers need no
            // checked-exception handling.
            throw new IllegalStateException(e);
        }
    }
}
