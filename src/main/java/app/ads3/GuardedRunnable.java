/*
 * Calls runGuarded on an AdForm with the stored view holder and fallback, passing false for kind 0
 * and true for any other kind. If that call throws, onFailure is invoked first, anything it throws
 * is discarded, and the original error is rethrown, so the caller still sees the first failure.
 */
package app.ads3;

import ads.transition.PageEventTask;

import app.ui5.ViewEventHolder;

import adform.AdForm;

import callback.Invocable;

public final class GuardedRunnable implements PageEventTask {
    public final int kind;
    public final Object target;
    /**
     * Invoked only when runGuarded throws; exceptions it raises are dropped so they cannot replace
     * the original error.
     */
    public final Invocable onFailure;
    public final ViewEventHolder argument;
    public final Invocable fallback;

    public GuardedRunnable(Object target, Invocable onFailure, ViewEventHolder argument, Invocable fallback, int kind) {
        this.kind = kind;
        this.target = target;
        this.onFailure = onFailure;
        this.argument = argument;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Object target = this.target;
                try {
                    ((AdForm) target).runGuarded(false, this.argument, this.fallback);
                    return;
                } catch (Throwable error) {
                    try {
                        this.onFailure.invoke();
                    } catch (Throwable ignored) {
                    }
                    // Rethrows the runGuarded error itself, so a failing onFailure never hides it.
                    throw error;
                }
            }
            default: {
                Object target = this.target;
                try {
                    ((AdForm) target).runGuarded(true, this.argument, this.fallback);
                    return;
                } catch (Throwable error) {
                    try {
                        this.onFailure.invoke();
                    } catch (Throwable ignored) {
                    }
                    throw error;
                }
            }
        }
    }
}
