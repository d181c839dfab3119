/*
 * Builds a log message about a ProcessError on demand. Type 0 uses AdRequest.describeError, types
 * 1 and 2 use the load and show failure messages of AdResponseAdProcessCallback, and any other
 * type gives a fixed tracking-failure text with the error appended.
 */
package io.bidmachine;

import core.ProcessError;
import supplier.ValueSupplier;

public final class TrackingResultSupplier implements ValueSupplier {
    public final ProcessError error;
    public final int type;

    public TrackingResultSupplier(ProcessError error, int type) {
        this.type = type;
        this.error = error;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return AdRequest.describeError(this.error);
            case 1:
                return AdResponseAdProcessCallback.loadFailMessage(this.error);
            case 2:
                return AdResponseAdProcessCallback.showFailMessage(this.error);
            default:
                return "Dispatching tracking fail to server - " + this.error;
        }
    }
}
