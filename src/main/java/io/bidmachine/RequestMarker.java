/*
 * Empty marker interface with no methods; ApiRequestHolder implements it.
 */
package io.bidmachine;

public interface RequestMarker {}
