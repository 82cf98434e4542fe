/*
 * Socket factory for the Apache HTTP client. Its sockets come from a TLS SSLContext held in a
 * field. The truststore handed in goes only to the superclass constructor. The context is set up
 * with the trust managers of the platform's default trust store and no key managers.
 */
package com.taltalia.firstaid.connection;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * https 连接的 SocketFactory：证书由系统默认的信任库校验
 */
public class SSLSocketFactoryEx extends SSLSocketFactory {
   private SSLContext mSslContext = SSLContext.getInstance("TLS");

   public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException,
           KeyManagementException, KeyStoreException, UnrecoverableKeyException {
      super(truststore);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
              .getDefaultAlgorithm());
      // A null KeyStore makes the trust manager factory use the system default trust store.
      tmf.init((KeyStore) null);
      mSslContext.init(null, tmf.getTrustManagers(), null);
   }

   @Override
   public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
           throws IOException {
      // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
      // socket also closes the underlying one.
      return mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
   }

   @Override
   public Socket createSocket() throws IOException {
      return mSslContext.getSocketFactory().createSocket();
   }
}
