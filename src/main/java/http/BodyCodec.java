/*
 * Converts response bytes using their connection, and encodes outgoing body bytes.
 */
package http;

import java.io.IOException;
import java.net.URLConnection;

public abstract class BodyCodec {

    public abstract byte[] decodeResponse(URLConnection connection, byte[] bytes) throws IOException;

    public abstract byte[] encodeBody(byte[] bytes) throws IOException;
}
