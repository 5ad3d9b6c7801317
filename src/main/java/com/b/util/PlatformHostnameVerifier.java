package com.b.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Each verifier captures the default hostname verifier at construction time and defers every
 * decision to it.
 */
final class PlatformHostnameVerifier implements HostnameVerifier {  
    private final HostnameVerifier platformVerifier = HttpsURLConnection
            .getDefaultHostnameVerifier();
    
    @Override
    public final boolean verify(String hostname, SSLSession session) {  
        // With no captured verifier, every hostname is rejected.
        return platformVerifier != null && platformVerifier.verify(hostname, session);  
    }  
  
}
