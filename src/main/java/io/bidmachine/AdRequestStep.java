/*
 * Marker type with no members, implemented by AdRequestContext.
 */
package io.bidmachine;

public interface AdRequestStep {
}
