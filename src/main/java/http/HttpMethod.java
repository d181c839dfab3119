/*
 * Each constant carries its HTTP verb string in value.
 */
package http;

/**
 * http methods
 */
public enum HttpMethod {
    Get("GET"),
    Post("POST");

    HttpMethod(String value) {
        this.value = value;
    }

    public final String value;
}
