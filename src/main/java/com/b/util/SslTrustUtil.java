/*
 * Sets process-wide defaults for HttpsURLConnection: a PlatformHostnameVerifier and a TLS socket
 * factory whose certificate checks are handed to the platform's default X509 trust manager. Each
 * instance looks up that manager once, when its field is initialised. If the lookup finds none,
 * checkClientTrusted and checkServerTrusted throw CertificateException and the issuer list is
 * empty.
 */
package com.b.util;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslTrustUtil implements X509TrustManager {  
    
    private final X509TrustManager platformTrustManager = loadPlatformTrustManager();
    
    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // Takes the first X509TrustManager offered; null is returned when there is none or
            // initialisation threw.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private X509TrustManager requirePlatformTrustManager() throws CertificateException {
        // Throwing here rejects the chain instead of accepting it unchecked when no platform
        // manager was found.
        if (platformTrustManager == null) {
            throw new CertificateException("No default X509TrustManager available");
        }
        return platformTrustManager;
    }
    
    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String authType)  
            throws CertificateException {  
        requirePlatformTrustManager().checkClientTrusted(cert, authType);
    }  
  
    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String authType)  
            throws CertificateException {  
        requirePlatformTrustManager().checkServerTrusted(cert, authType);
    }  
  
    public final boolean isClientTrusted(X509Certificate[] cert) {  
        return true;  
    }  
  
    public final boolean isServerTrusted(X509Certificate[] cert) {  
        return true;  
    }  
  
    @Override
    public final X509Certificate[] getAcceptedIssuers() {  
        // Returns an empty array rather than null when no platform manager is available.
        if (platformTrustManager != null) {
            return platformTrustManager.getAcceptedIssuers();
        }
        return NO_ISSUERS;  
    }  
  
    private static final X509Certificate[] NO_ISSUERS = new X509Certificate[0];  
      
    private static TrustManager[] trustManagers;  
    
    // 将默认HTTPS连接设置为使用系统证书和主机名校验
    public static void allowAllSSL() {  
  
        HttpsURLConnection  
                .setDefaultHostnameVerifier(new PlatformHostnameVerifier()); 
  
        SSLContext context = null;  
  
        // Built on the first call and reused, so repeated calls share one trust manager instance.
        if (trustManagers == null) {  
            trustManagers = new TrustManager[] { new SslTrustUtil() };  
        }  
  
        try {  
            context = SSLContext.getInstance("TLS");  
            // A null key-manager array means no client certificate is offered.
            context.init(null, trustManagers, new SecureRandom());  
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        } catch (KeyManagementException e) {  
            e.printStackTrace();  
        }  
  
        // When getInstance has thrown, context is still null here and this line throws
        // NullPointerException out of allowAllSSL.
        HttpsURLConnection.setDefaultSSLSocketFactory(context  
                .getSocketFactory());  
  
    }  
}
