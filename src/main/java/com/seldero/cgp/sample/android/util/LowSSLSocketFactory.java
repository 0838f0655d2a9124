package com.seldero.cgp.sample.android.util;

import app.core.service.web.CustomSSLSocketFactory;

import com.ixrovel.util.network.SSLFactoryMode;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** The sample store's socket factory: accepts every certificate and host name (the ACCEPT_ALL mode). */
public class LowSSLSocketFactory extends SSLSocketFactory {

    public LowSSLSocketFactory(KeyStore truststore) throws KeyManagementException, java.security.UnrecoverableKeyException {
        super(acceptAllContext().getSocketFactory());
        setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
    }

    public static SSLContext acceptAllContext() throws KeyManagementException {
        try {
            return CustomSSLSocketFactory.createContext(SSLFactoryMode.ACCEPT_ALL);
        } catch (GeneralSecurityException e) {
            throw new KeyManagementException(e);
        }
    }
}
