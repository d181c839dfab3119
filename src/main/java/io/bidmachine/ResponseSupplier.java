/*
 * Produces a text for an AdResponse lazily, choosing it by index when get() is called rather than
 * at construction. Indexes 0-16 delegate to static formatters on AdObjectImpl, AdRequest,
 * AdResponse and AdResponseAdProcessCallback. Indexes 17 and 18 give "remove - " and "store - "
 * followed by the response, and any other index gives "receive - ". For example, index 18 with a
 * null response yields "store - null", since %s formats null as "null".
 */
package io.bidmachine;

import supplier.ValueSupplier;

public final class ResponseSupplier implements ValueSupplier {
    public final AdResponse response;
    public final int index;

    /**
     * Takes the index before the response, the reverse of ErrorSupplier's argument order.
     */
    public ResponseSupplier(int index, AdResponse response) {
        this.index = index;
        this.response = response;
    }

    @Override
    public Object get() {
        return switch (index) {
            case 0 -> AdObjectImpl.responseMessage(response);
            case 1 -> AdRequest.responseMessage(response);
            case 2 -> AdResponse.responseMessage(response);
            case 3 -> AdResponse.responseSummary(response);
            case 4 -> AdResponse.responseDescription(response);
            case 5 -> AdResponse.responseDetails(response);
            case 6 -> AdResponse.responseInfo(response);
            case 7 -> AdResponse.responseText(response);
            case 8 -> AdResponseAdProcessCallback.responseMessage(response);
            case 9 -> AdResponseAdProcessCallback.responseSummary(response);
            case 10 -> AdResponseAdProcessCallback.responseDescription(response);
            case 11 -> AdResponseAdProcessCallback.responseDetails(response);
            case 12 -> AdResponseAdProcessCallback.responseInfo(response);
            case 13 -> AdResponseAdProcessCallback.responseText(response);
            case 14 -> AdResponseAdProcessCallback.responseNote(response);
            case 15 -> AdResponseAdProcessCallback.responseReport(response);
            case 16 -> AdResponseAdProcessCallback.responseLabel(response);
            case 17 -> String.format("remove - %s", response);
            case 18 -> String.format("store - %s", response);
            default -> String.format("receive - %s", response);
        };
    }
}
