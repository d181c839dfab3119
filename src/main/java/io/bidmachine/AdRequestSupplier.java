/*
 * Value supplier that builds a log message for an AdRequest on demand. Type 0 selects
 * AdRequest.taggedMessage and any other type selects AdRequest.prefixedMessage, both given the
 * fallback supplier.
 */
package io.bidmachine;

import supplier.ValueSupplier;

public final class AdRequestSupplier implements ValueSupplier {
    public final AdRequest request;
    public final ValueSupplier fallback;
    public final int type;

    public AdRequestSupplier(AdRequest request, ValueSupplier fallback, int type) {
        this.type = type;
        this.request = request;
        this.fallback = fallback;
    }

    @Override
    public final Object get() {
        if (this.type != 0) {
            return AdRequest.prefixedMessage(this.request, this.fallback);
        }
        return AdRequest.taggedMessage(this.request, this.fallback);
    }
}
