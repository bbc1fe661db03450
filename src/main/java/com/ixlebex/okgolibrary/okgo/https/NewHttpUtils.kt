/*
 * Supplies the TLS pieces for HTTPS clients: a trust manager, an SSL socket factory built on it,
 * and the platform's default hostname verifier. getSSLFactory calls getTrustManager, which picks
 * the nested MyX509 on Android N and later and otherwise takes the trust manager from HttpsUtils.
 * MyX509 adds no trust rules of its own and forwards every check to the system default trust
 * manager.
 */
package com.ixlebex.okgolibrary.okgo.https

import android.os.Build

import java.net.Socket
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager
import javax.net.ssl.X509TrustManager

object NewHttpUtils {

    private val VERIFY_HOST_NAME_ARRAY = arrayOf<String>()

    /**
     * The version check runs on each call, so every call on API 24 or higher builds a new MyX509
     * and, with it, a new TrustManagerFactory.
     */
    fun getTrustManager(): X509TrustManager {
        val trustManager: X509TrustManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            trustManager = MyX509()
        } else {
            trustManager = HttpsUtils.getSslSocketFactory().trustManager
        }
        return trustManager
    }
    /* 1.获取SSLcontext */
    fun getSSLFactory(): SSLSocketFactory {
        val trustManagers = arrayOf<TrustManager>(getTrustManager())
        // The context is set up with no key managers, so no client certificate is offered, and
        // with a fresh SecureRandom. Each call creates a new context and a new factory.
        val sslContext: SSLContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustManagers, SecureRandom())
        return sslContext.socketFactory
    }

    /* 2.设置HostnameVerifier */
    fun getHostNameVerifier():HostnameVerifier{
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }




    /**
     * Each extended overload drops its SSLEngine or Socket argument and calls the two-argument
     * check, so its results match the plain X509TrustManager methods.
     */
    class MyX509 : X509ExtendedTrustManager() {
        // 系统默认的证书校验
        private val defaultTrustManager: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).let { factory ->
                factory.init(null as KeyStore?)
                // Initialising with a null KeyStore loads the platform's default trusted
                // certificates. first throws NoSuchElementException if the factory returns no
                // X509TrustManager.
                factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
            }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) {
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) {
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultTrustManager.acceptedIssuers
        }
    }
}
