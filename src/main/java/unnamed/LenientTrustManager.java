/*
 * An X509 trust manager for TLS. It requires a server chain that is non-empty, where each
 * certificate is inside its validity period, and which then passes the platform's default X509
 * trust manager. defaultTrustManager builds that manager again on every server check, from the
 * default algorithm and the system key store.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class LenientTrustManager implements X509TrustManager {
    // 인증서 유효기간을 확인하고, 서버 인증서 체인은 시스템 기본 TrustManager로 검증한다.
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        X509Certificate[] certificates = chain;
        // Validity is checked first, so an expired or not-yet-valid certificate throws before
        // anything else. The empty-chain test comes next, because the loop does nothing on zero
        // certificates.
        for (X509Certificate chainError : certificates) {
            chainError.checkValidity();
        }
        if (certificates.length == 0) {
            throw new CertificateException("Empty certificate chain");
        }
        defaultTrustManager().checkServerTrusted(certificates, authType);
    }

    // 플랫폼 기본 X509TrustManager를 찾는다
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory failures are rethrown as CertificateException, so callers see a single
            // exception type.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return BaseCallback.NO_ISSUERS;
    }
}
