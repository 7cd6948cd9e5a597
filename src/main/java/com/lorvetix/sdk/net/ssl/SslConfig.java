/*
 * Names of the TLS asset files, the client keystore type and the passwords; SslSocketFactories
 * opens these files from assets and uses the client password.
 */
package com.lorvetix.sdk.net.ssl;

public class SslConfig {
    public static final String KEYSTORE_TYPE = "BKS";
    public static final String SERVER_CERT_FILE = "server.cer";
    public static final String SERVER_CERT_PASSWORD = "<server-cert-password>";
    public static final String CLIENT_KEYSTORE_FILE = "client.bks";
    public static final String CLIENT_KEYSTORE_PASSWORD = "<client-keystore-password>";
}
