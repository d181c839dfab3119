package http;

import androidx.annotation.Nullable;

import java.net.URLConnection;

/**
 * Subclasses must supply the headers, the body bytes and the success conversion. Request
 * preparation and failure conversion are optional and do nothing by default.
 */
public abstract class RequestHandler {

    /**
     * Prepare the headers of the request
     * @param newRequest request parameters
     * @param connection Request to connect to.
     */
    public abstract void prepareHeaders(TimedRange newRequest, URLConnection connection);

    /**
     * Prepare the request before sending it
     * @param request request parameters
     * @param connection Request to connect to.
     */
    public void prepareRequest(TimedRange request, URLConnection connection) {}

    /**
     * Prepares data that will be sent to the server
     * @param component        request parameters
     * @param connection request connection
     * @param source           request body source
     * @return byte array of the object
     * @throws Exception if conversion failed
     */
    @Nullable
    public abstract byte[] obtainData(TimedRange component, URLConnection connection, @Nullable Object source) throws Exception;

    /**
     * Converts request results to one single object
     * @param request    request parameters
     * @param connection request connection
     * @param data       request result
     * @return result object
     * @throws Exception If conversion failed
     */
    public abstract Object createSuccessResult(TimedRange request, URLConnection connection, byte[] data) throws Exception;

    /**
     * Converts the request failure result to an object
     * @param request    request parameters
     * @param connection request connection
     * @param data       failed request result
     * @return Request result object, null by default
     * @throws Exception If conversion failed
     */
    public Object createFailResult(TimedRange request, URLConnection connection, byte[] data) throws Exception {
        // By default a failed request yields a null result; override this to turn an error body
        // into an object.
        return null;
    }
}
