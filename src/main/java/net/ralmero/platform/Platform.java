/*
 * Interface for a TLS platform adapter. It configures extensions on an SSLSocket from a string and
 * a list, reads back the selected protocol, and reports whether it is supported and whether it
 * matches a given socket.
 */
package net.ralmero.platform;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface Platform {
    void configureTlsExtensions(SSLSocket sslSocket, String str, List list);

    String getSelectedProtocol(SSLSocket sslSocket);

    boolean isSupported();

    boolean matchesSocket(SSLSocket sslSocket);
}
