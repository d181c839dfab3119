/*
 * Marker interface that adds nothing to Provider; DoubleCheck implements it for providers that
 * cache their result.
 */
package injection;

import inject.Provider;

public interface ScopedProvider extends Provider {
}
