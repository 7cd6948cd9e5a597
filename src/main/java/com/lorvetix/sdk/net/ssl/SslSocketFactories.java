/*
 * Builds a TLS SSLSocketFactory from two app assets: server.cer becomes the only trust anchor, and
 * client.bks supplies the client key material. createSocketFactory opens the certificate and
 * passes the stream to createSocketFactoryFromCerts, which loads the certificates into an
 * in-memory keystore, builds trust and key managers, and initializes the context. Failures are
 * printed and become a null return rather than an exception, so callers must check for null.
 */
package com.lorvetix.sdk.net.ssl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketFactories {

    /**
     * 获得SSLSocketFactory
     *
     * @param context
     *            上下文
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory createSocketFactory(Context context) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            // The stream is closed inside createSocketFactoryFromCerts after its certificate is
            // read, not here.
            InputStream is = context.getAssets().open(SslConfig.SERVER_CERT_FILE);
            sslSocketFactory = createSocketFactoryFromCerts(context, is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    /**
     * 使用证书创建SSLSocketFactory
     */
    private static SSLSocketFactory createSocketFactoryFromCerts(Context context, InputStream... certificates) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty keystore so that entries can be added.
            keyStore.load(null);

            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are positions written as strings: the first certificate is "0" and the
                // next "1".
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust comes only from the certificates added above, not from the system store.
            trustManagerFactory.init(keyStore);

            KeyStore clientKeyStore = KeyStore.getInstance(SslConfig.KEYSTORE_TYPE);
            InputStream clientKeyStoreStream = context.getAssets().open(SslConfig.CLIENT_KEYSTORE_FILE);
            // The same password is used again below to recover the private keys for the key
            // managers.
            clientKeyStore.load(clientKeyStoreStream, SslConfig.CLIENT_KEYSTORE_PASSWORD.toCharArray());
            clientKeyStoreStream.close();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, SslConfig.CLIENT_KEYSTORE_PASSWORD.toCharArray());

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());

            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }
}
