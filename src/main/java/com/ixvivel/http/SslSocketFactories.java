package com.ixvivel.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds an SSLSocketFactory whose server check tries the platform's trusted roots first and only
 * then the certificates passed in.
 */
public final class SslSocketFactories {

    /**
     * 先用系统证书校验服务器，失败后再用自定义证书校验
     */
    private static final class FallbackTrustManager implements X509TrustManager {
        private X509TrustManager customTrustManager;
        private X509TrustManager systemTrustManager;

        /**
         * Passing a null KeyStore to init makes the factory use the platform's default trusted
         * roots. The first X509 manager from it becomes the primary check.
         */
        public FallbackTrustManager(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            this.systemTrustManager = SslSocketFactories.findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.customTrustManager = trustManager;
        }

        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // A chain the system accepts never reaches the custom manager. Only a
            // CertificateException from the system check falls through, and an exception from the
            // custom manager then propagates and rejects the chain. Without custom certificates the
            // system's rejection stands.
            try {
                this.systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                if (this.customTrustManager == null) {
                    throw e;
                }
                this.customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }


    /**
     * 加载客户端证书
     *
     * @param certificate .bks格式证书流
     * @param password    秘钥库密码
     */
    private static KeyManager[] loadKeyManagers(InputStream certificate, String password) {
        // Returns null when the stream or the password is null, or when loading fails. Null key
        // managers passed to SSLContext.init make it search the installed providers for a default.
        KeyManager[] keyManagers = null;
        if (certificate != null && password != null) {
            try {
                // The stream must be in BKS keystore format. The same password opens the store and
                // recovers its private keys.
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(certificate, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory
                        .getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray()); // 设置秘钥库
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyManagers;
    }

    /**
     * 加载服务器证书TrustManager
     *
     * @param trustManagerFile .cer文件
     */
    private static TrustManager[] loadTrustManagers(InputStream... trustManagerFile) {
        TrustManager[] trustManagers = null;
        // A null or empty argument yields null trust managers.
        if (trustManagerFile != null && trustManagerFile.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509"); // X.509证书， 有cer,der,crt,pem
                KeyStore trustKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustKeyStore.load(null);// 必须调用一次， 否则  java.security.KeyStoreException: KeyStore not initialized
                // Each certificate is stored under its index as alias ("0", "1", ...), so aliases
                // never collide within one call.
                int i = 0;
                for (InputStream is : trustManagerFile) {
                    trustKeyStore.setCertificateEntry(Integer.toString(i++), certificateFactory.generateCertificate(is));
                    // The stream is closed here after it is read, so callers must not reuse it.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with this store makes only the given certificates act as trust
                // anchors for the custom manager.
                trustManagerFactory.init(trustKeyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trustManagers;
    }

    /**
     * Returns the first X509TrustManager, or null when there is none, a null array included.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers == null ? new TrustManager[0] : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * Checked errors from algorithm lookup or context init are rethrown as AssertionError, so
     * callers see an unchecked error.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] trustManagerFile, InputStream certificate, String pwd) {
        TrustManager[] trustManagers = loadTrustManagers(trustManagerFile);
        KeyManager[] keyManagers = loadKeyManagers(certificate, pwd);
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{new FallbackTrustManager(findX509TrustManager
                    (trustManagers))}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }
}
