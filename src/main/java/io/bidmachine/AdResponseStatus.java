/*
 * States of a cached response: takeResponse marks a taken response Busy and may reset a Busy one
 * back to Idle.
 */
package io.bidmachine;

public enum AdResponseStatus {
    Idle,
    Busy
}
