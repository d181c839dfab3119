package io.bidmachine;

import core.AdError;
import supplier.ValueSupplier;

/**
 * Deferred log value for an error. Indexes 0 to 2 pick a formatter, and any other index yields the
 * tracking-fail text.
 */
public final class ErrorSupplier implements ValueSupplier {
    public final AdError error;
    public final int index;

    public ErrorSupplier(AdError error, int index) {
        this.index = index;
        this.error = error;
    }

    @Override
    public Object get() {
        return switch (index) {
            case 0 -> AdRequest.errorMessage(error);
            case 1 -> AdResponseAdProcessCallback.errorMessage(error);
            case 2 -> AdResponseAdProcessCallback.errorSummary(error);
            default -> "Dispatching tracking fail to server - " + error;
        };
    }
}
