/*
 * Builds a log message for one AdResponse on demand, with the type code choosing the formatter.
 * Codes 0 to 16 delegate to message helpers on AdObjectImpl, AdRequest, AdResponse and
 * AdResponseAdProcessCallback. Code 17, code 18 and every other code format the response after a
 * fixed prefix.
 */
package io.bidmachine;

import supplier.ValueSupplier;

public final class AdResponseSupplier implements ValueSupplier {
    public final int type;
    public final AdResponse response;

    public AdResponseSupplier(int type, AdResponse response) {
        this.type = type;
        this.response = response;
    }

    @Override
    public final Object get() {
        // Codes are fixed by callers. A code with no case here falls silently to the default
        // branch.
        switch (this.type) {
            case 0:
                return AdObjectImpl.describeResponse(this.response);
            case 1:
                return AdRequest.describeResponse(this.response);
            case 2:
                return AdResponse.createMessage(this.response);
            case 3:
                return AdResponse.destroyMessage(this.response);
            case 4:
                return AdResponse.expireMessage(this.response);
            case 5:
                return AdResponse.statusMessage(this.response);
            case 6:
                return AdResponse.attachMessage(this.response);
            case 7:
                return AdResponse.detachMessage(this.response);
            case 8:
                return AdResponseAdProcessCallback.loadSuccessMessage(this.response);
            case 9:
                return AdResponseAdProcessCallback.shownMessage(this.response);
            case 10:
                return AdResponseAdProcessCallback.impressionMessage(this.response);
            case 11:
                return AdResponseAdProcessCallback.clickedMessage(this.response);
            case 12:
                return AdResponseAdProcessCallback.finishedMessage(this.response);
            case 13:
                return AdResponseAdProcessCallback.closedMessage(this.response);
            case 14:
                return AdResponseAdProcessCallback.expiredMessage(this.response);
            case 15:
                return AdResponseAdProcessCallback.destroyedMessage(this.response);
            case 16:
                return AdResponseAdProcessCallback.rewardedMessage(this.response);
            // Code 17 is used by AdResponseManager.removeResponse.
            case 17:
                return String.format("remove - %s", this.response);
            case 18:
                return String.format("store - %s", this.response);
            // Any unmatched code yields the receive message, including 19, which
            // AdResponseManager.takeResponse passes. No code is rejected.
            default:
                return String.format("receive - %s", this.response);
        }
    }
}
