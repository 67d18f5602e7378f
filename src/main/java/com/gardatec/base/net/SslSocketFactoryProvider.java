package com.gardatec.base.net;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The socket factory for https connections: the platform's TLS with its trusted certificates
 * and host name checks.
 */
public class SslSocketFactoryProvider
{
    public static SocketFactory getSocketFactory()
    {
        return SSLSocketFactory.getSocketFactory();
    }
}
