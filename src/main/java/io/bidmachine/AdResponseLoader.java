/*
 * Holds a name, a response logger tagged "AdResponseLoader" and a mutable config reference for the
 * response, with no behaviour of its own.
 */
package io.bidmachine;

import config.ConfigReference;
import core.ResponseLogger;

public final class AdResponseLoader {
    public final String name;
    public final ResponseLogger logger = new ResponseLogger("AdResponseLoader");
    public ConfigReference response;

    public AdResponseLoader(String name) {
        this.name = name;
    }
}
