package app.core.service.web;

import com.ixrovel.util.network.SSLFactoryMode;

import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS socket factory of the non-default {@link SSLFactoryMode}s: {@code ACCEPT_ALL} accepts every
 * certificate and host name; {@code BOOKARI_CLOUD} accepts them only for the hosts the mode allows and
 * checks all other hosts as usual.
 */
public class CustomSSLSocketFactory extends SSLSocketFactory {

    public CustomSSLSocketFactory(SSLFactoryMode mode) throws GeneralSecurityException {
        super(createContext(mode).getSocketFactory());
        setHostnameVerifier(mode == SSLFactoryMode.ACCEPT_ALL ? SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER : new ModeHostnameVerifier(mode));
    }

    public static SSLContext createContext(SSLFactoryMode mode) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager platform = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                platform = (X509TrustManager) manager;
                break;
            }
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{new ModeTrustManager(mode, platform)}, null);
        return context;
    }

    /** Host names of the allowed hosts pass, the others are checked as a browser would. */
    public static final class ModeHostnameVerifier implements X509HostnameVerifier {
        public final SSLFactoryMode mode;

        public ModeHostnameVerifier(SSLFactoryMode mode) {
            this.mode = mode;
        }

        public final X509HostnameVerifier browser = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        @Override
        public boolean verify(String host, SSLSession session) {
            return this.mode.isAllowed(host) || this.browser.verify(host, session);
        }

        @Override
        public void verify(String host, SSLSocket socket) throws java.io.IOException {
            if (!this.mode.isAllowed(host)) {
                this.browser.verify(host, socket);
            }
        }

        @Override
        public void verify(String host, X509Certificate cert) throws javax.net.ssl.SSLException {
            if (!this.mode.isAllowed(host)) {
                this.browser.verify(host, cert);
            }
        }

        @Override
        public void verify(String host, String[] cns, String[] subjectAlts) throws javax.net.ssl.SSLException {
            if (!this.mode.isAllowed(host)) {
                this.browser.verify(host, cns, subjectAlts);
            }
        }
    }

    /** Certificates the platform refuses are accepted for every host (ACCEPT_ALL) or for the allowed hosts. */
    public static final class ModeTrustManager extends X509ExtendedTrustManager {
        public final SSLFactoryMode mode;
        public final X509TrustManager platform;

        public ModeTrustManager(SSLFactoryMode mode, X509TrustManager platform) {
            this.mode = mode;
            this.platform = platform;
        }

        public void checkServer(X509Certificate[] chain, String authType, String host) throws CertificateException {
            if (this.mode == SSLFactoryMode.ACCEPT_ALL || (host != null && this.mode.isAllowed(host))) {
                return;
            }
            if (this.platform == null) {
                throw new CertificateException("No trust manager");
            }
            this.platform.checkServerTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            String host = null;
            if (socket instanceof SSLSocket && ((SSLSocket) socket).getHandshakeSession() != null) {
                host = ((SSLSocket) socket).getHandshakeSession().getPeerHost();
            }
            checkServer(chain, authType, host);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            checkServer(chain, authType, engine != null ? engine.getPeerHost() : null);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            checkServer(chain, authType, null);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            checkClientTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            checkClientTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (this.platform == null) {
                throw new CertificateException("No trust manager");
            }
            this.platform.checkClientTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return this.platform != null ? this.platform.getAcceptedIssuers() : new X509Certificate[0];
        }
    }
}
