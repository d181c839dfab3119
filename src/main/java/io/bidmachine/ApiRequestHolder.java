/*
 * Bundles an ad request with a name and an API request builder, and tags the bundle with the empty
 * RequestMarker interface.
 */
package io.bidmachine;

public final class ApiRequestHolder implements RequestMarker {
    public final AdRequest request;
    public final String name;
    public final ApiRequest.Builder builder;

    public ApiRequestHolder(AdRequest request, String name, ApiRequest.Builder builder) {
        this.request = request;
        this.name = name;
        this.builder = builder;
    }
}
