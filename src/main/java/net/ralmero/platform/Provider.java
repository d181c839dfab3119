/*
 * Factory interface that tests whether it matches an SSLSocket and creates a Platform for one.
 */
package net.ralmero.platform;

import javax.net.ssl.SSLSocket;

public interface Provider {
    Platform create(SSLSocket sslSocket);

    boolean matchesSocket(SSLSocket sslSocket);
}
