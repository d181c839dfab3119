/*
 * Contract for an asynchronous fetch plus synchronous accessors for a config value, a score and a
 * support flag.
 */
package app.coroutine.state;

import config.ConfigValue;

import continuations.Continuation2;

public interface ResultProvider {
    Object fetch(Continuation2 continuation);

    ConfigValue getConfig();

    Double getScore();

    Boolean isSupported();
}
